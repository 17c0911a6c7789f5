package classes;

import static classes.Instancias.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MetodoBuscaLocalTest {

    @Test
    void buscasLocaisNaoPioramAFO() throws Exception {
        Instancia ins = exemplo();
        HeuConstrutiva hc = new HeuConstrutiva();
        for (MetodoBuscaLocal metodo : MetodoBuscaLocal.values())
            for (int n = 0; n < 10; n++) {
                Solucao inicial = hc.obterSolAleatoria(ins);
                Solucao sol = metodo.buscaLocal(ins, inicial, 30);
                assertTrue(sol.getFO() <= inicial.getFO(), metodo.name());
                assertEquals(4, sol.getPatios().size());
            }
    }
}
