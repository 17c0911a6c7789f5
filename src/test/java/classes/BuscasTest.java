/*
 * Runs each search method for its time budget on a fresh example instance and checks the outcome
 * through the Instancias helpers. The checks are: the required number of distinct yards, a finite
 * FO, at least one iteration, a non-empty report, no tree in two yards, and yard volumes equal to
 * their trees' sum. The improvement methods start from a random solution and, through
 * confereMelhor, must also return an FO no greater than that start's.
 */
package classes;

import static classes.Instancias.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Cada busca roda um minuto (tempoExecucao 1) na instância de exemplo; os testes rodam em paralelo,
 * cada um com a sua Instancia.
 */
class BuscasTest {

    /** Confere o resultado e que a melhor FO não passa da FO de partida. */
    private static void confereMelhor(Instancia ins, Resultado res, double foInicial) {
        confereResultado(ins, res);
        confereArvores(res.getSolucao());
        assertTrue(res.getSolucao().getFO() <= foInicial);
    }

    @Test
    void construtivaPorTempo() throws Exception {
        Instancia ins = exemplo();
        Resultado res = new HeuConstrutiva().heuristicaConstrutiva(ins);
        confereResultado(ins, res);
        // The constructive run writes one report line per iteration, so both counts must match.
        assertEquals(res.getIteracoes(), res.getRelatorio().size());
    }

    @Test
    void grasp() throws Exception {
        Instancia ins = exemplo();
        Resultado res = new GRASP().GRASP(ins, 50, MetodoBuscaLocal.MelhorMelhora, 10);
        confereResultado(ins, res);
        confereArvores(res.getSolucao());
    }

    @Test
    void simulatedAnnealing() throws Exception {
        Instancia ins = exemplo();
        Solucao inicial = new HeuConstrutiva().obterSolAleatoria(ins);
        // Both SA variants get the same parameters; only the method differs.
        confereMelhor(ins, new SA().simulatedAnnealing(ins, 0.95, 100, 1000, 1, inicial), inicial.getFO());
    }

    @Test
    void simulatedAnnealingComPerturbacao() throws Exception {
        Instancia ins = exemplo();
        Solucao inicial = new HeuConstrutiva().obterSolAleatoria(ins);
        confereMelhor(ins, new SA().simulatedAnnealingPE(ins, 0.95, 100, 1000, 1, inicial), inicial.getFO());
    }

    @Test
    void vns() throws Exception {
        Instancia ins = exemplo();
        Solucao inicial = new HeuConstrutiva().obterSolAleatoria(ins);
        confereMelhor(ins, new VNS().vns(ins, inicial, 3, MetodoBuscaLocal.MelhorMelhora, 10), inicial.getFO());
    }

    @Test
    void vnsComSeisEstruturas() throws Exception {
        Instancia ins = exemplo();
        Solucao inicial = new HeuConstrutiva().obterSolAleatoria(ins);
        // vnsED is run with six neighbourhood structures where vns above gets three; the checks
        // are the same.
        confereMelhor(ins, new VNS().vnsED(ins, inicial, 6, MetodoBuscaLocal.MelhorMelhora, 10), inicial.getFO());
    }

    @Test
    void buscaTabu() throws Exception {
        Instancia ins = exemplo();
        Solucao inicial = new HeuConstrutiva().obterSolAleatoria(ins);
        confereMelhor(ins, new TS().buscaTabu(ins, inicial, 5, 10), inicial.getFO());
    }

    @Test
    void buscaTabuV2() throws Exception {
        Instancia ins = exemplo();
        Solucao inicial = new HeuConstrutiva().obterSolAleatoria(ins);
        confereMelhor(ins, new TS().buscaTabuV2(ins, inicial, 5, 10), inicial.getFO());
    }
}
