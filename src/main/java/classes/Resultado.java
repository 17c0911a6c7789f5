package classes;

import java.util.ArrayList;

/**
 * Outcome of one run of a method (HeuConstrutiva, GRASP, SA, VNS or TS), filled at its end.
 */
public class Resultado {
    private Solucao solucao; //Melhor solu??es encontrada pelo algoritmo
    private int iteracoes; // qtde de itera??es realizadas at? t?rmino da execu??o
    private int solucoesViaveis; //Qtde de solu??es vi?veis num?ricas encontradas
    private int solucoesAceitas; //Qtde de solu??es aceitas nas itera??es (alterou a sol_Inicial)
    /**
     * Both are milliseconds from the run's start. tempoSol stays 0 if no neighbor ever beat the
     * initial solution.
     */
    private long tempoDecorrido,tempoSol;//tempo decorrido ? o tempo total de execu??o; tempoSol ? o instante que a melhor solu??o foi obtida
    /**
     * One text line per evaluated neighbor, in evaluation order, holding FO per tree and
     * feasibility.
     */
    private ArrayList relatorio;

    public Solucao getSolucao() {
        return solucao;
    }

    public void setSolucao(Solucao solucao) {
        this.solucao = solucao;
    }

    public int getIteracoes() {
        return iteracoes;
    }

    public void setIteracoes(int iteracoes) {
        this.iteracoes = iteracoes;
    }

    public int getSolucoesViaveis() {
        return solucoesViaveis;
    }

    public void setSolucoesViaveis(int solucoesViaveis) {
        this.solucoesViaveis = solucoesViaveis;
    }

    public int getSolucoesAceitas() {
        return solucoesAceitas;
    }

    public void setSolucoesAceitas(int solucoesAceitas) {
        this.solucoesAceitas = solucoesAceitas;
    }
    
    public long getTempoDecorrido() {
        return tempoDecorrido;
    }

    public void setTempoDecorrido(long tempoDecorrido) {
        this.tempoDecorrido = tempoDecorrido;
    }

    public long getTempoSol() {
        return tempoSol;
    }

    public void setTempoSol(long tempoSol) {
        this.tempoSol = tempoSol;
    }

    public ArrayList getRelatorio() {
        return relatorio;
    }

    public void setRelatorio(ArrayList relatorio) {
        this.relatorio = relatorio;
    }
    
    
}
