/*
 * Holds one problem instance: the tree and patio lists, the tree-to-patio and patio-to-patio
 * distance matrices, their nearest-first orderings, and the run parameters the heuristics read.
 * Setting either list also sets its count. The getters return the stored arrays and lists
 * themselves, so callers share them and can change them.
 */
package classes;

import java.util.ArrayList;

public class Instancia {
   
    private int qtdeArvores;
    private int qtdePatios;
    /**
     * Indexed [tree][patio], 0-based, as built by Floresta.CalculaDistancia or ImportarDistancias.
     */
    private double[][] distancias;
    private double[][] distanciasPatios;
    /**
     * Row per patio listing tree indices by ascending distance, as
     * Floresta.OrdenaDistanciaPatioArvores fills it. The patio-to-patio and tree-to-patio orders
     * below follow the same pattern.
     */
    private int[][] ordemDistanciasPatioArvores;
    private int[][] ordemDistanciasPatioPatios;
    private int[][] ordemDistanciasArvorePatios;
    private ArrayList<Patio> listaPatio;
    private ArrayList<Arvore> listaArvore;
        
    /**
     * Number of patios each solution opens. Random draws and GRASP windows use exactly this many.
     */
    private int patiosNecessarios;
    private double capacidadePatio;
    private double flexCapacidade;
    /**
     * obterSolSistematica uses twice this value, reduced by flexDistancia percent, as the minimum
     * spacing between chosen patios.
     */
    private double distanciaMaximaArraste;
    private double flexDistancia;
    private double penalizacao;
    /**
     * Minutes; the time-bound searches multiply it by 60000.
     */
    private long tempoExecucao;
    
    public int getQtdeArvores() {
        return qtdeArvores;
    }

    /**
     * Private, so the tree count changes only through setListaArvore.
     */
    private void setQtdeArvores(int qtdeArvores) {
        this.qtdeArvores = qtdeArvores;
    }

    public int getQtdePatios() {
        return qtdePatios;
    }

    /**
     * Public, unlike setQtdeArvores, so a caller can set a count that differs from the size of
     * listaPatio. The heuristics draw indices from this count and then read them from listaPatio.
     */
    public void setQtdePatios(int qtdePatios) {
        this.qtdePatios = qtdePatios;
    }

    public double[][] getDistancias() {
        return distancias;
    }

    public void setDistancias(double[][] distancias) {
        this.distancias = distancias;
    }

    public double[][] getDistanciasPatios() {
        return distanciasPatios;
    }

    public void setDistanciasPatios(double[][] distanciasPatios) {
        this.distanciasPatios = distanciasPatios;
    }

    public int[][] getOrdemDistanciasPatioArvores() {
        return ordemDistanciasPatioArvores;
    }

    public void setOrdemDistanciasPatioArvores(int[][] ordemDistanciasPatioArvores) {
        this.ordemDistanciasPatioArvores = ordemDistanciasPatioArvores;
    }

    public int[][] getOrdemDistanciasPatioPatios() {
        return ordemDistanciasPatioPatios;
    }

    public void setOrdemDistanciasPatioPatios(int[][] ordemDistanciasPatioPatios) {
        this.ordemDistanciasPatioPatios = ordemDistanciasPatioPatios;
    }

    public int[][] getOrdemDistanciasArvorePatios() {
        return ordemDistanciasArvorePatios;
    }

    public void setOrdemDistanciasArvorePatios(int[][] ordemDistanciasArvorePatios) {
        this.ordemDistanciasArvorePatios = ordemDistanciasArvorePatios;
    }
   
    public ArrayList<Patio> getListaPatio() {
        return listaPatio;
    }

    public void setListaPatio(ArrayList<Patio> listaPatio) {
        this.listaPatio = listaPatio;
        // The count is copied at this call; later additions to the same list do not update it.
        setQtdePatios(listaPatio.size());
    }

    public ArrayList<Arvore> getListaArvore() {
        return listaArvore;
    }

    public void setListaArvore(ArrayList<Arvore> listaArvore) {
        this.listaArvore = listaArvore;
        setQtdeArvores(listaArvore.size());
    }

    public int getPatiosNecessarios() {
        return patiosNecessarios;
    }

    public void setPatiosNecessarios(int patiosNecessarios) {
        this.patiosNecessarios = patiosNecessarios;
    }

    public double getCapacidadePatio() {
        return capacidadePatio;
    }

    public void setCapacidadePatio(double capacidadePatio) {
        this.capacidadePatio = capacidadePatio;
    }

    public double getFlexCapacidade() {
        return flexCapacidade;
    }

    public void setFlexCapacidade(double flexCapacidade) {
        this.flexCapacidade = flexCapacidade;
    }

    public double getDistanciaMaximaArraste() {
        return distanciaMaximaArraste;
    }

    public void setDistanciaMaximaArraste(double distanciaMaximaArraste) {
        this.distanciaMaximaArraste = distanciaMaximaArraste;
    }

    public double getFlexDistancia() {
        return flexDistancia;
    }

    public void setFlexDistancia(double flexDistancia) {
        this.flexDistancia = flexDistancia;
    }

    public double getPenalizacao() {
        return penalizacao;
    }

    public void setPenalizacao(double penalizacao) {
        this.penalizacao = penalizacao;
    }

    public long getTempoExecucao() {
        return tempoExecucao;
    }

    public void setTempoExecucao(long tempoExecucao) {
        this.tempoExecucao = tempoExecucao;
    }
    
}
