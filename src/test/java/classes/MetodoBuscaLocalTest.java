/*
 * Runs every MetodoBuscaLocal value on the example from random starts, requiring an FO no worse
 * than the start and four yards. It then runs each one on a small line of yards where the expected
 * outcome is fixed.
 */
package classes;

import static classes.Instancias.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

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

    /** Árvores junto ao pátio 1: um pátio já no plano não é tentado em outra posição. */
    @Test
    void buscasLocaisNaoRepetemPatio() throws Exception {
        for (MetodoBuscaLocal metodo : MetodoBuscaLocal.values()) {
            ArrayList<Arvore> arvores = new ArrayList<>();
            for (int i = 1; i <= 10; i++)
                arvores.add(arvore(i, 10, 0, i));
            ArrayList<Patio> patios = new ArrayList<>();
            patios.add(patio(1, 0, 0));
            patios.add(patio(2, 1000, 0));
            patios.add(patio(3, 50, 0));
            Instancia ins = monta(arvores, patios, 2, 60, 100);
            Solucao sol = metodo.buscaLocal(ins, plano(ins, 2, 1), 30);
            // Position 0 moves from yard 2 to yard 3 and position 1 keeps yard 1; the trees split
            // 60 and 40 between them.
            assertEquals(3, sol.getPatios().get(0).getId(), metodo.name());
            assertEquals(1, sol.getPatios().get(1).getId(), metodo.name());
            confereArvores(sol);
            assertEquals(60, sol.getPatios().get(0).getVolume(), 1e-9);
            assertEquals(40, sol.getPatios().get(1).getVolume(), 1e-9);
            assertEquals(10, sol.getPatios().get(0).getArvores().size() + sol.getPatios().get(1).getArvores().size());
        }
    }
}
