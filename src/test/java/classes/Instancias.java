package classes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Monta instâncias para os testes, como um chamador faria, e confere planos.
 */
class Instancias {

    static Arvore arvore(int id, double volume, double x, double y) {
        Arvore a = new Arvore();
        a.setId(id);
        a.setVolumeEq(volume);
        a.setX(x);
        a.setY(y);
        return a;
    }

    static Patio patio(int id, double x, double y) {
        Patio p = new Patio();
        p.setId(id);
        p.setNome("P" + id);
        p.setX(x);
        p.setY(y);
        return p;
    }

    /** Tabelas de distância e ordens calculadas por Floresta; flexibilização de 10% e penalização 1000. */
    static Instancia monta(ArrayList<Arvore> arvores, ArrayList<Patio> patios, int necessarios, double capacidade, double distancia) {
        Floresta f = new Floresta();
        Instancia ins = new Instancia();
        ins.setListaArvore(arvores);
        ins.setListaPatio(patios);
        ins.setDistancias(f.CalculaDistancia(arvores, patios, arvores.size(), patios.size()));
        ins.setDistanciasPatios(f.CalculaDistanciaPatios(patios, patios.size()));
        ins.setOrdemDistanciasPatioArvores(f.OrdenaDistanciaPatioArvores(ins));
        ins.setOrdemDistanciasPatioPatios(f.OrdenaDistanciaPatioPatios(ins));
        ins.setOrdemDistanciasArvorePatios(f.OrdenaDistanciaArvorePatios(ins));
        ins.setPatiosNecessarios(necessarios);
        ins.setCapacidadePatio(capacidade);
        ins.setDistanciaMaximaArraste(distancia);
        ins.setFlexCapacidade(10);
        ins.setFlexDistancia(10);
        ins.setPenalizacao(1000);
        ins.setTempoExecucao(1);
        return ins;
    }

    /** A instância de exemplo do README: 100 árvores, 24 pátios, 4 necessários, capacidade 120, arraste 300. */
    static Instancia exemplo() throws Exception {
        Floresta f = new Floresta();
        return monta(f.ImportarArvores("exemplo/arvores.txt"), f.ImportarPatios("exemplo/patios.txt"), 4, 120, 300);
    }

    /** Plano com os pátios de ids dados, árvores alocadas e FO calculada. */
    static Solucao plano(Instancia ins, int... ids) throws Exception {
        Solucao sol = new Solucao();
        for (int id : ids)
            sol.addPatio(ins.getListaPatio().get(id - 1));
        FO fo = new FO();
        return fo.calculaFO(ins, fo.alocaArvoresPatio(ins, sol));
    }

    /** Nenhuma árvore em dois pátios, e o volume de cada pátio é a soma das suas árvores. */
    static void confereArvores(Solucao sol) {
        Set<Integer> vistas = new HashSet<>();
        for (Patio p : sol.getPatios()) {
            double soma = 0;
            for (Arvore a : p.getArvores()) {
                assertTrue(vistas.add(a.getId()), "árvore " + a.getId() + " em dois pátios");
                soma += a.getVolumeEq();
            }
            assertEquals(soma, p.getVolume(), 1e-6, "volume do pátio " + p.getId());
        }
    }

    static Set<Integer> ids(Solucao sol) {
        Set<Integer> ids = new HashSet<>();
        for (Patio p : sol.getPatios())
            ids.add(p.getId());
        return ids;
    }

    /** Os pátios necessários, sem repetição, e FO finita. */
    static void confereResultado(Instancia ins, Resultado res) {
        assertEquals(ins.getPatiosNecessarios(), ids(res.getSolucao()).size());
        assertEquals(ins.getPatiosNecessarios(), res.getSolucao().getPatios().size());
        assertTrue(Double.isFinite(res.getSolucao().getFO()));
        assertTrue(res.getIteracoes() > 0);
        assertFalse(res.getRelatorio().isEmpty());
    }
}
