/*
 * Checks FO's objective and allocation methods on tiny instances whose numbers can be traced by
 * hand, with 10% flexibility on capacity and drag distance and a penalty of 1000 per unit over a
 * limit. aMao fills the instance's own Patio objects with trees by id and keeps each volume as the
 * sum of its trees. calculaFO or an allocation method is then applied, and confereArvores checks
 * that no tree sits in two yards and that volumes still add up.
 */
package classes;

import static classes.Instancias.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FOTest {

    private final FO fo = new FO();

    /** Dois pátios a 1000 m um do outro. */
    private static Instancia doisPatios(double capacidade, double distancia, Arvore... arvores) {
        return monta(new ArrayList<>(List.of(arvores)), new ArrayList<>(List.of(patio(1, 0, 0), patio(2, 1000, 0))), 2, capacidade, distancia);
    }

    /** Plano montado à mão: pátio i recebe as árvores (ids) de grupos[i]. */
    private static Solucao aMao(Instancia ins, int[]... grupos) throws Exception {
        Solucao sol = new Solucao();
        for (int i = 0; i < grupos.length; i++) {
            Patio p = ins.getListaPatio().get(i);
            for (int id : grupos[i]) {
                // Ids are 1-based, and the Patio objects come straight from the instance list, so
                // a plan built here leaves trees in that instance's yards.
                p.addArvore(ins.getListaArvore().get(id - 1));
                p.setVolume(p.getVolume() + ins.getListaArvore().get(id - 1).getVolumeEq());
            }
            sol.addPatio(p);
        }
        return sol;
    }

    private static int totalArvores(Solucao sol) {
        int n = 0;
        for (Patio p : sol.getPatios())
            n += p.getArvores().size();
        return n;
    }

    /** Limites com 10%: volume 11, distância 11. */
    private static Instancia limites10() {
        return monta(new ArrayList<>(List.of(arvore(1, 2, 3, 4), arvore(2, 1, 0, 20), arvore(3, 14, 100, 0))),
                new ArrayList<>(List.of(patio(1, 0, 0), patio(2, 100, 0))), 2, 10, 10);
    }

    @Test
    void calculaFOPenalizaDistanciaEVolume() throws Exception {
        Instancia ins = limites10();
        Solucao sol = fo.calculaFO(ins, aMao(ins, new int[] {1, 2}, new int[] {3}));
        assertFalse(sol.isViavel());
        // Yard 1 holds trees 1 and 2 at distances 5 and 20, and yard 2 holds tree 3 at distance 0,
        // for 25 in all. Tree 2 is 9 beyond the 11 m limit and yard 2 holds 14, 3 over the 11
        // volume limit, which adds 1000 * 12.
        assertEquals(5 + 20 + 0 + 1000 * (9 + 3), sol.getFO(), 1e-9);
        assertEquals(2, sol.getPatios().get(0).getArvoresInviaveis().get(0).getId());

        Solucao semLimites = fo.calculaFOSR(ins, sol);
        assertTrue(semLimites.isViavel());
        assertEquals(25, semLimites.getFO(), 1e-9);

        // Rebuilt because the first plan left trees in this instance's yard objects.
        ins = limites10();
        Solucao viavel = fo.calculaFO(ins, aMao(ins, new int[] {1}));
        assertTrue(viavel.isViavel());
        assertEquals(5, viavel.getFO(), 1e-9);
    }

    @Test
    void alocacaoComLimitesFolgadosNaoRepeteArvore() throws Exception {
        Instancia ins = doisPatios(1000, 2000, arvore(1, 1, 100, 0), arvore(2, 1, 300, 0), arvore(3, 1, 700, 0), arvore(4, 1, 900, 0));
        // Starts with both yards empty; with limits this loose all four trees must be placed, and
        // running V2 on the already filled plan must not add any tree a second time.
        Solucao sol = fo.alocaArvoresPatio(ins, aMao(ins, new int[0], new int[0]));
        confereArvores(sol);
        assertEquals(4, totalArvores(sol));
        sol = fo.alocaArvoresPatioV2(ins, sol);
        confereArvores(sol);
        assertEquals(4, totalArvores(sol));
    }

    @Test
    void alocaV3ColocaCadaArvoreUmaVezDentroDaCapacidade() throws Exception {
        Instancia ins = exemplo();
        Solucao sol = plano(ins, 8, 11, 14, 17);
        sol = fo.alocaArvoresPatioV3(ins, sol);
        confereArvores(sol);
        assertEquals(100, totalArvores(sol));
        // 132 is the example's capacity of 120 plus its 10% flexibility.
        for (Patio p : sol.getPatios())
            assertTrue(p.getVolume() < 132);
    }

    @Test
    void alocaSRZeraOVolumeACadaChamada() throws Exception {
        Instancia ins = exemplo();
        Solucao sol = plano(ins, 1, 6, 19, 24);
        fo.alocaArvoresPatioSR(ins, sol);
        // Second call on the same plan: trees and volumes must not pile up on top of those from
        // the first call.
        sol = fo.alocaArvoresPatioSR(ins, sol);
        confereArvores(sol);
        assertEquals(100, totalArvores(sol));
    }

    @Test
    void realocaArvoreDistanteParaOPatioMaisProximoComEspaco() throws Exception {
        Instancia ins = doisPatios(100, 100, arvore(1, 1, 10, 0), arvore(2, 1, 990, 0), arvore(3, 1, 1000, 10));
        Solucao sol = fo.calculaFO(ins, aMao(ins, new int[] {1, 2}, new int[] {3}));
        sol = fo.realocarArvoresPatio(ins, sol);
        confereArvores(sol);
        assertEquals(3, totalArvores(sol));
        assertEquals(2, sol.getPatios().get(1).getArvores().size());
        assertTrue(sol.isViavel());
        // Tree 2 lies 990 m from yard 1, past the 110 m limit, and 10 m from yard 2, which has
        // room. After the move each tree is 10 m from its yard, so the FO is 30 with no penalty.
        assertEquals(30, sol.getFO(), 1e-9);
    }

    @Test
    void realocaPorTrocaQuandoOPatioMaisProximoEstaCheio() throws Exception {
        // capacidade 11 com a flexibilização: o pátio 2 (volume 8) não recebe a árvore 2 (volume 3)
        Instancia ins = doisPatios(10, 100, arvore(1, 2, 10, 0), arvore(2, 3, 990, 0), arvore(3, 4, 1000, 10), arvore(4, 4, 50, 0));
        Solucao sol = fo.calculaFO(ins, aMao(ins, new int[] {1, 2}, new int[] {3, 4}));
        sol = fo.realocarArvoresPatio(ins, sol);
        confereArvores(sol);
        // Volume 6 is trees 1 and 4 (2 + 4) and volume 7 is trees 2 and 3 (3 + 4): tree 2 traded
        // places with tree 4, which lies 50 m from yard 1.
        assertEquals(6, sol.getPatios().get(0).getVolume(), 1e-9);
        assertEquals(7, sol.getPatios().get(1).getVolume(), 1e-9);
        assertTrue(sol.isViavel());
    }

    @Test
    void trocaQuePioraDevolveOPlanoComoEra() throws Exception {
        // a troca leva a árvore 3 (volume 10,5) para o pátio 1 e a deixa a 1000 m dele: pior
        Instancia ins = doisPatios(10, 100, arvore(1, 2, 10, 0), arvore(2, 1, 990, 0), arvore(3, 10.5, 1000, 10));
        Solucao sol = fo.calculaFO(ins, aMao(ins, new int[] {1, 2}, new int[] {3}));
        double antes = sol.getFO();
        sol = fo.realocarArvoresPatio(ins, sol);
        assertEquals(antes, sol.getFO());
        // Recomputing on a copy gives the same FO, so the returned value matches the plan it
        // describes.
        assertEquals(antes, fo.calculaFO(ins, new Solucao(sol)).getFO());
        assertEquals(2, sol.getPatios().get(0).getArvores().get(1).getId());
        confereArvores(sol);
    }

    @Test
    void realocarPatiosMantemAsArvoresEOVolume() throws Exception {
        Instancia ins = monta(new ArrayList<>(List.of(arvore(1, 1, 100, 0), arvore(2, 2, 900, 0))),
                new ArrayList<>(List.of(patio(1, 0, 0), patio(2, 500, 0))), 1, 100, 1000);
        Solucao sol = fo.realocarPatios(ins, plano(ins, 1));
        assertEquals(2, sol.getPatios().get(0).getId());
        assertEquals(2, totalArvores(sol));
        confereArvores(sol);
        // Yard 1 at x 0 gives drag distances of 100 + 900; yard 2 at x 500 gives 400 + 400 = 800.
        assertEquals(800, sol.getFO(), 1e-9);
    }
}
