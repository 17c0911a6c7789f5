package classes;

import java.util.ArrayList;
import java.util.Random;

/**
 * Simulated annealing over solutions. Lower FO is better, and melhorSol is what gets returned.
 */
public class SA {
    private FO classFO;
    private Random gerador; //gerador de n?meros aleat?rios
    /**
     * Used only as the base of the acceptance probability.
     */
    private final double euler=Math.E;

    public SA() {
        classFO = new FO();
        gerador = new Random();
    }

    public Resultado simulatedAnnealing(Instancia instancia, double txResfriamento, int iteracoesVizinhanca, double tempInicial, double tempCongelamento, Solucao solInicial) throws Exception {
        try {//annealing ? o verbo da opera??es de recozimento dos metais
            ArrayList relatorio=new ArrayList<>();
            long tempoInicio = System.currentTimeMillis();
            // The 60000L forces long arithmetic. For example, getTempoExecucao() = 2 gives a limit
            // 120000 ms after the start.
            long tempoTermino = tempoInicio + instancia.getTempoExecucao() * 60000L; //tempo de execução em minutos, convertido para milissegundos
            int iteracoes = 0, qtdeSolucoesViaveis=0, qtdeSolucoesAceitas=0;
            Resultado res=new Resultado();
            Solucao melhorSol=new Solucao();
            // melhorSol is a copy, so later reassignments of solInicial do not change it.
            melhorSol=melhorSol.aceita(solInicial);
            
            Vizinho viz=new Vizinho(instancia);

            int IterTemp=0;
            double temp = tempInicial;
            
            //Condi??o para o fim do algoritmo
            while (temp > tempCongelamento && System.currentTimeMillis()<tempoTermino) {
                //Condi??o para o fim do algoritmo e enquanto a qtde de itera?oes na dada temperatura for menor que "iteracoesVizinhanca"
                while (IterTemp < iteracoesVizinhanca && System.currentTimeMillis()<tempoTermino) { 
                    iteracoes++;  IterTemp++;
                    Solucao vizinho=viz.gerarVizinho(instancia,solInicial);
                    // The difference is taken against the current solution, not the best; a
                    // negative value means improvement.
                    double variacao=vizinho.getFO()-solInicial.getFO();
                    String rel;
                    if (vizinho.isViavel()){
                        // Counts feasible neighbors generated, whether accepted or not.
                        qtdeSolucoesViaveis++;
                        // FO is divided by the tree count for the report. A count of 0 gives
                        // Infinity or NaN, not an exception.
                        rel="FO: "+String.valueOf(vizinho.getFO()/instancia.getQtdeArvores())+" - vi\u00e1vel ";
                    }
                    else
                        rel="FO: "+String.valueOf(vizinho.getFO()/instancia.getQtdeArvores())+" - invi\u00e1vel ";
                    relatorio.add(rel);
                    
                    if (variacao<0){ //Melhora a Fo, ent?o aceita a nova solu??o vizinha (n?o precisa usar n?mero aleat?rio)?
                        qtdeSolucoesAceitas++;
                        solInicial=solInicial.aceita(vizinho);
                        // Only improving moves can beat melhorSol. Accepted worse moves never go
                        // below the current FO, and the current FO never goes below the best.
                        if (vizinho.getFO()<melhorSol.getFO()) {
                            melhorSol=melhorSol.aceita(vizinho);
                            res.setTempoSol(System.currentTimeMillis() - tempoInicio);
                        }
                    } else {
                        // x takes one of 1001 values, 0.000 to 1.000.
                        double x = gerador.nextInt(1001);
                        x=x/1000;
                        // Acceptance is exp(-variacao/temp): variacao 5 at temp 10 gives about
                        // 0.61. Variacao 0 is accepted unless x is exactly 1.0.
                        if (x < Math.pow(euler,-variacao/temp)){ //aceita a nova solu??o vizinha com certa probabilidade
                            qtdeSolucoesAceitas++;
                            solInicial=solInicial.aceita(vizinho);
                        }
                    }
                }
                // resfria a temperatura corrente multiplicando pelo fator de resfriamento
                temp = txResfriamento*temp;
                // The condition is temp < 3*tempCongelamento. With txResfriamento below 1,
                // reheating to tempInicial keeps temp above tempCongelamento while time remains,
                // so the run ends on the time limit. With tempInicial 100, tempCongelamento 1 and
                // factor 0.9, it reheats once temp falls under 3.
                if (temp<2*tempCongelamento+tempCongelamento && System.currentTimeMillis()<tempoTermino)
                    temp=tempInicial;
                IterTemp=0;
            }
            res.setSolucao(melhorSol);
            res.setIteracoes(iteracoes);
            res.setSolucoesViaveis(qtdeSolucoesViaveis);
            res.setSolucoesAceitas(qtdeSolucoesAceitas);
            res.setTempoDecorrido(System.currentTimeMillis() - tempoInicio);
            res.setRelatorio(relatorio);
            return res;
        } catch (Exception e) {
            throw new Exception(e.toString());
        }
    }
    
    /**
     * Same as simulatedAnnealing plus a perturbation. After 800 neighbors without improvement, a
     * rejected move replaces the current solution with a random one from HeuConstrutiva.
     */
    public Resultado simulatedAnnealingPE(Instancia instancia, double txResfriamento, int iteracoesVizinhanca, double tempInicial, double tempCongelamento, Solucao solInicial) throws Exception {
        try {//annealing ? o verbo da opera??es de recozimento dos metais
            ArrayList relatorio=new ArrayList<>();
            long tempoInicio = System.currentTimeMillis();
            long tempoTermino = tempoInicio + instancia.getTempoExecucao() * 60000L; //tempo de execução em minutos, convertido para milissegundos
            int iteracoes = 0, qtdeSolucoesViaveis=0, qtdeSolucoesAceitas=0;
            Resultado res=new Resultado();
            Solucao melhorSol=new Solucao();
            HeuConstrutiva hc=new HeuConstrutiva();
            melhorSol=melhorSol.aceita(solInicial);
            
            Vizinho viz=new Vizinho(instancia);

            int iterSemMelhora=0,IterTemp=0;
            double temp = tempInicial;
            
            //Condi??o para o fim do algoritmo
            while (temp > tempCongelamento && System.currentTimeMillis()<tempoTermino) {
                //Condi??o para o fim do algoritmo e enquanto a qtde de itera?oes na dada temperatura for menor que "iteracoesVizinhanca"
                while (IterTemp < iteracoesVizinhanca && System.currentTimeMillis()<tempoTermino) { 
                    iteracoes++;  IterTemp++;
                    Solucao vizinho=viz.gerarVizinho(instancia,solInicial);
                    double variacao=vizinho.getFO()-solInicial.getFO();
                    String rel;
                    if (vizinho.isViavel()){
                        qtdeSolucoesViaveis++;
                        rel="FO: "+String.valueOf(vizinho.getFO()/instancia.getQtdeArvores())+" - vi\u00e1vel ";
                    }
                    else
                        rel="FO: "+String.valueOf(vizinho.getFO()/instancia.getQtdeArvores())+" - invi\u00e1vel ";
                    relatorio.add(rel);
                    if (variacao<0){ //Melhora a Fo, ent?o aceita a nova solu??o vizinha (n?o precisa usar n?mero aleat?rio)?
                        iterSemMelhora=0;
                        qtdeSolucoesAceitas++;
                        solInicial=solInicial.aceita(vizinho);
                        if (vizinho.getFO()<melhorSol.getFO()) {
                            melhorSol=melhorSol.aceita(vizinho);
                            res.setTempoSol(System.currentTimeMillis() - tempoInicio);

                        }
                    } else {
                        // Counts neighbors since the last improving move or perturbation; accepted
                        // worse moves do not reset it.
                        iterSemMelhora++;
                        double x = gerador.nextInt(1001);
                        x=x/1000;
                        if (x < Math.pow(euler,-variacao/temp)){ //aceita a nova solu??o vizinha com certa probabilidade
                            qtdeSolucoesAceitas++;
                            solInicial=solInicial.aceita(vizinho);
                        } else {
                            // This runs only on a rejected move, so the count can pass 800 while
                            // worse moves keep being accepted. The perturbation is not counted in
                            // qtdeSolucoesAceitas and does not update melhorSol.
                            if (iterSemMelhora>=800){
                                System.out.println("entrou perturba\u00e7\u00e3o");
                                Solucao solPertuba=hc.obterSolAleatoria(instancia);
                                solInicial=solInicial.aceita(solPertuba);
                                iterSemMelhora=0;
                            }
                        }
                    }
                }
                // resfria a temperatura corrente multiplicando pelo fator de resfriamento
                temp = txResfriamento*temp;
                if (temp<2*tempCongelamento+tempCongelamento && System.currentTimeMillis()<tempoTermino)
                    temp=tempInicial;
                IterTemp=0;
            }
            res.setSolucao(melhorSol);
            res.setIteracoes(iteracoes);
            res.setSolucoesViaveis(qtdeSolucoesViaveis);
            res.setSolucoesAceitas(qtdeSolucoesAceitas);
            res.setTempoDecorrido(System.currentTimeMillis() - tempoInicio);
            res.setRelatorio(relatorio);
            return res;
        } catch (Exception e) {
            throw new Exception(e.toString());
        }
    }
}
