/*
 * Checks Vizinho's generators against fixed plans. Each neighbour must keep the plan size, repeat
 * no yard, and carry an FO equal to a fresh allocation and calculation on a copy of it. The tests
 * also pin which positions change and, for the degree and V3 variants, which yards may replace the
 * old ones.
 */
package classes;

import static classes.Instancias.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class VizinhoTest {

    private final FO fo = new FO();

    /** Posições em que o vizinho difere do plano atual; confere que não repete pátio e que a FO é a recalculada. */
    private List<Integer> confere(Instancia ins, Solucao atual, Solucao viz) throws Exception {
        assertEquals(atual.getPatios().size(), viz.getPatios().size());
        assertEquals(viz.getPatios().size(), ids(viz).size(), "pátio repetido");
        List<Integer> trocadas = new ArrayList<>();
        for (int i = 0; i < atual.getPatios().size(); i++)
            if (atual.getPatios().get(i).getId() != viz.getPatios().get(i).getId())
                trocadas.add(i);
        // Works on a copy so the recalculation leaves the neighbour's yards and FO untouched.
        Solucao recalculada = fo.calculaFO(ins, fo.alocaArvoresPatio(ins, new Solucao(viz)));
        assertEquals(recalculada.getFO(), viz.getFO(), 1e-9);
        return trocadas;
    }

    @Test
    void vizinhosTrocamSoAsPosicoesSorteadas() throws Exception {
        Instancia ins = exemplo();
        Solucao atual = plano(ins, 1, 8, 15, 22);
        Vizinho viz = new Vizinho(ins);
        for (int n = 0; n < 10; n++) {
            assertEquals(1, confere(ins, atual, viz.gerarVizinho(ins, atual)).size());
            // Called with 7, the neighbour must differ from the plan at position 3 only.
            assertEquals(List.of(3), confere(ins, atual, viz.gerarVizinhoPatioFixo(ins, atual, 7)));
            assertEquals(1, confere(ins, atual, viz.gerarVizinhoV2(ins, atual)).size());
            // Degree 3 may change between one and three positions.
            List<Integer> trocadas = confere(ins, atual, viz.gerarVizinhoGrauV2(ins, atual, 3));
            assertTrue(trocadas.size() >= 1 && trocadas.size() <= 3);
        }
    }

    @Test
    void vizinhoPorGrauFicaEntreOsMaisProximos() throws Exception {
        Instancia ins = exemplo();
        Solucao atual = plano(ins, 1, 8, 15, 22);
        Vizinho viz = new Vizinho(ins);
        for (int n = 0; n < 30; n++) {
            Solucao vizinho = viz.gerarVizinhoGrau(ins, atual, 1);
            List<Integer> trocadas = confere(ins, atual, vizinho);
            assertEquals(1, trocadas.size());
            int pos = trocadas.get(0);
            // This is the row of the replaced yard in the yard-to-yard nearest-first ordering.
            // Index 0 is the yard itself, so degree 1 accepts indices 1 to 8, the eight nearest
            // other yards.
            int[] ordem = ins.getOrdemDistanciasPatioPatios()[atual.getPatios().get(pos).getId() - 1];
            boolean proximo = false;
            for (int j = 1; j < 9; j++)
                proximo |= ordem[j] == vizinho.getPatios().get(pos).getId() - 1;
            assertTrue(proximo, "pátio " + vizinho.getPatios().get(pos).getId() + " fora do grau");
        }
    }

    @Test
    void vizinhoV3NasPontasDaLista() throws Exception {
        Instancia ins = exemplo();
        Vizinho viz = new Vizinho(ins);
        // Plans made of the last two yards and of the first two yards test both ends of the yard
        // list.
        for (Solucao atual : List.of(plano(ins, 23, 24), plano(ins, 1, 2)))
            for (int n = 0; n < 10; n++)
                assertEquals(2, ids(viz.gerarVizinhoV3(ins, atual)).size());
    }

    /** Pátios 1 a 10 numa linha, a cada 100 m; árvores em x 480: P6 é o melhor, P4 e P9 são piores que P6. */
    @Test
    void vizinhoV3SobeParaOPatioVizinhoEDevolveOMelhor() throws Exception {
        ArrayList<Patio> patios = new ArrayList<>();
        for (int i = 1; i <= 10; i++)
            patios.add(patio(i, 100 * (i - 1), 0));
        // Ten yards sit at x 0 to 900 and three trees of volume 1 at x 480; from yard 5 at x 400
        // the best neighbour is yard 6 at x 500, only 20 m away in x.
        Instancia ins = monta(new ArrayList<>(List.of(arvore(1, 1, 480, 10), arvore(2, 1, 480, 20), arvore(3, 1, 480, 30))), patios, 1, 100, 1000);
        Solucao atual = plano(ins, 5);
        Vizinho viz = new Vizinho(ins);
        for (int n = 0; n < 5; n++) {
            Solucao vizinho = viz.gerarVizinhoV3(ins, atual);
            assertEquals(6, vizinho.getPatios().get(0).getId());
            // Only position 0 changes, and the FO matches a fresh recalculation.
            assertEquals(List.of(0), confere(ins, atual, vizinho));
        }
    }
}
