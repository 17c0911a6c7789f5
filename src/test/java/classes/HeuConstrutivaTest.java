/*
 * Checks the constructive heuristics on the example and on a grid built so that a spaced choice
 * exists. Random and systematic solutions must hold the required number of distinct yards with no
 * repeated tree. The count-bounded run must keep the lowest FO it reported.
 */
package classes;

import static classes.Instancias.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class HeuConstrutivaTest {

    private final HeuConstrutiva hc = new HeuConstrutiva();

    @Test
    void solucaoAleatoriaTemOsPatiosNecessariosSemRepetir() throws Exception {
        Instancia ins = exemplo();
        // Repeated because each call draws at random.
        for (int i = 0; i < 20; i++) {
            Solucao sol = hc.obterSolAleatoria(ins);
            assertEquals(4, ids(sol).size());
            assertEquals(4, sol.getPatios().size());
            confereArvores(sol);
        }
    }

    @Test
    void solucaoSistematicaRespeitaOEspacamento() throws Exception {
        // quatro grupos de seis pátios, a 2000 m um do outro: um pátio de cada grupo sempre cabe
        ArrayList<Patio> patios = new ArrayList<>();
        ArrayList<Arvore> arvores = new ArrayList<>();
        for (int g = 0; g < 4; g++)
            for (int i = 0; i < 6; i++) {
                // g % 2 and g / 2 place the four groups at the corners of a 2000 m square; within
                // a group each step moves a yard 10 m in x and 7 m in y.
                patios.add(patio(patios.size() + 1, 2000 * (g % 2) + 10 * i, 2000 * (g / 2) + 7 * i));
                arvores.add(arvore(arvores.size() + 1, 1, 2000 * (g % 2) + 20 * i, 2000 * (g / 2) + 30));
            }
        Instancia ins = monta(arvores, patios, 4, 100, 300);
        // Twice the 300 m drag limit less 10% of it: 600 - 60 = 540.
        double espacamento = 2 * 300 - 10 * 2 * 300 / 100.0;
        for (int n = 0; n < 100; n++) {
            Solucao sol = hc.obterSolSistematica(ins);
            assertEquals(4, ids(sol).size());
            for (Patio a : sol.getPatios())
                for (Patio b : sol.getPatios())
                    if (a != b)
                        assertTrue(ins.getDistanciasPatios()[a.getId() - 1][b.getId() - 1] >= espacamento);
        }
        // no exemplo só dois pátios guardam 540 m entre si: os outros dois vêm sem o espaçamento
        Instancia exemplo = exemplo();
        // Fails instead of hanging if the spacing cannot be met on the example.
        Solucao sol = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> hc.obterSolSistematica(exemplo));
        assertEquals(4, ids(sol).size());
        confereArvores(sol);
    }

    @Test
    void construtivaPorContagemGuardaAMenorFO() throws Exception {
        Instancia ins = exemplo();
        Resultado res = hc.heuristicaConstrutiva(ins, 30);
        assertEquals(30, res.getIteracoes());
        assertEquals(30, res.getRelatorio().size());
        assertTrue(res.getSolucoesAceitas() >= 1);
        for (Object linha : res.getRelatorio()) {
            // The second space-separated field of each report line is read as an FO per tree; the
            // kept FO divided by the 100 trees must not exceed any of them.
            double foPorArvore = Double.parseDouble(linha.toString().split(" ")[1]);
            assertTrue(res.getSolucao().getFO() / 100 <= foPorArvore + 1e-9);
        }
        assertEquals(4, ids(res.getSolucao()).size());
    }
}
