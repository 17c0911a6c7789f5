/*
 * Builds patio-location solutions by drawing patiosNecessarios distinct patios at random, then has
 * FO allocate the trees and compute the objective. obterSolSistematica also keeps a minimum
 * spacing between the drawn patios. Both heuristicaConstrutiva drivers repeat obterSolAleatoria,
 * one for a fixed number of rounds and one until the instance's time limit. Each keeps the lowest
 * FO and returns it in a Resultado with counts, timings and a per-round report.
 */
package classes;

import java.util.ArrayList;
import java.util.Random;

public class HeuConstrutiva {
        
    private FO classFO = new FO();
    
    public Solucao obterSolAleatoria(Instancia instancia) throws Exception{
        
        int[] allPatios = new int[instancia.getQtdePatios()];
        for (int i=0; i<instancia.getQtdePatios();i++){
            allPatios[i] = 0;
        }
        
        Random gerador = new Random();
        Solucao sol = new Solucao();

        // Indices are drawn 1-based and marked in allPatios to avoid repeats. The loop needs
        // patiosNecessarios to be at most qtdePatios, or a draw could never succeed.
        for (int i=0; i<instancia.getPatiosNecessarios(); i++){
            int iPatio;
            do{
               iPatio =  1 + gerador.nextInt(instancia.getQtdePatios());
            }while (allPatios[iPatio-1] == 1);
            allPatios[iPatio-1] = 1;
            
            sol.addPatio(instancia.getListaPatio().get(iPatio-1));
        }
               
       sol = classFO.alocaArvoresPatio(instancia, sol);        
       sol =  classFO.calculaFO(instancia, sol);
       return sol;
    }

    public Solucao obterSolSistematica(Instancia instancia) throws Exception{
        int[] allPatios = new int[instancia.getQtdePatios()];
        // Distância mínima entre patios: o dobro da distância de arraste, reduzida pela flexibilização
        double distancia = 2 * instancia.getDistanciaMaximaArraste() - (instancia.getFlexDistancia() * 2 * instancia.getDistanciaMaximaArraste()/100);

        for (int i=0; i<instancia.getQtdePatios();i++){
            allPatios[i] = 0;
        }

        Random gerador = new Random();
        Solucao sol = new Solucao();

        for (int i=0; i<instancia.getPatiosNecessarios(); i++){
            boolean viavel;
            int iPatio;
            // Pátios livres já sorteados que não guardam o espaçamento: quando são todos os livres,
            // aceita o último sorteado
            int[] testados = new int[instancia.getQtdePatios()];
            // Reset for every patio chosen, so each choice starts counting too-close patios from
            // zero.
            int qtdeTestados = 0;
            
            // The draw repeats while it hits a chosen patio, or while it breaks the spacing and
            // fewer than qtdePatios - i free patios have broken it. With 10 patios and 2 chosen, 8
            // are free, and the draw that makes the 8th distinct failure is accepted even though
            // it is too close.
            do{
               viavel = true;
               iPatio =  1 + gerador.nextInt(instancia.getQtdePatios());
               
               // The draw is too close if any patio already chosen lies nearer than distancia. The
               // drawn index itself is skipped.
               for (int j=0;j<instancia.getQtdePatios();j++){
                   if (j != iPatio-1){
                        if (allPatios[j]== 1 && instancia.getDistanciasPatios()[iPatio-1][j]< distancia){
                            viavel = false;
                            break;
                        }
                   }
               }                              
               // Only distinct free patios are counted, so drawing the same failing patio again
               // does not move qtdeTestados.
               if (!viavel && allPatios[iPatio-1] == 0 && testados[iPatio-1] == 0){
                   testados[iPatio-1] = 1;
                   qtdeTestados++;
               }
            }while (allPatios[iPatio-1] == 1 || (!viavel && qtdeTestados < instancia.getQtdePatios() - i));

            allPatios[iPatio-1] = 1;
            sol.addPatio(instancia.getListaPatio().get(iPatio-1));
        }
               
       // Allocation and FO run once on the full patio set, as in obterSolAleatoria.
       sol = classFO.alocaArvoresPatio(instancia, sol);        
       sol =  classFO.calculaFO(instancia, sol);
       return sol;
    }    
     
    
    public Resultado heuristicaConstrutiva(Instancia instancia, int numeroIteracoes) throws Exception{
        try
        {
            ArrayList<String> relatorio = new ArrayList();
            long tempoInicio = System.currentTimeMillis();
            int qtdeSolucoesViaveis = 0;
            int qtdeSolucoesAceitas = 0;
            
            Resultado res = new Resultado();
            Solucao melhorSol = new Solucao ();
            melhorSol.setFO(Double.POSITIVE_INFINITY);
            
            // Each round is an independent random solution with no local search. The best changes
            // only on a strictly lower FO, so a tie keeps the earlier solution.
            for (int i=0; i<numeroIteracoes;i++){                
                Solucao atualSol = obterSolAleatoria(instancia);
                
                String rel;
                if (atualSol.isViavel()){
                    qtdeSolucoesViaveis++;
                    rel = "FO: " + String.valueOf(atualSol.getFO()/instancia.getQtdeArvores()) + " - viável ";
                }else{
                    rel = "FO: " + String.valueOf(atualSol.getFO()/instancia.getQtdeArvores()) + " - inviável ";
                }
                
                relatorio.add(rel);                
                
                if (atualSol.getFO() < melhorSol.getFO()){
                    melhorSol = melhorSol.aceita(atualSol);
                    res.setTempoSol( System.currentTimeMillis() - tempoInicio );
                    qtdeSolucoesAceitas++;
                }
                
            }
            
            res.setSolucao(melhorSol);
            // The requested count is reported, because the loop runs exactly that many rounds
            // unless an exception ends it.
            res.setIteracoes(numeroIteracoes);
            res.setSolucoesViaveis(qtdeSolucoesViaveis);
            res.setSolucoesAceitas(qtdeSolucoesAceitas);
            res.setTempoDecorrido(System.currentTimeMillis() - tempoInicio);
            res.setRelatorio(relatorio);
            return res;
        }
        catch( Exception e )
        {
            // The failure is rethrown as a plain Exception holding only the original's toString
            // text.
            throw new Exception (e.toString());
        }
    }    
    
    public Resultado heuristicaConstrutiva(Instancia instancia) throws Exception{
        
        try
        {
            ArrayList<String> relatorio = new ArrayList();
            long tempoInicio = System.currentTimeMillis();
            // Minutes are converted to milliseconds, so 1 gives 60000.
            long tempoTermino = tempoInicio + ( instancia.getTempoExecucao() * 60000 );
            int qtdeSolucoesViaveis = 0;
            int qtdeSolucoesAceitas = 0;            
            int iteracoes = 0;                    
                                    
            Resultado res = new Resultado();
            Solucao melhorSol = new Solucao ();
            melhorSol.setFO(Double.POSITIVE_INFINITY);

            // With tempoExecucao 0 no round runs, and the returned solution keeps FO at
            // POSITIVE_INFINITY.
            while ( ( System.currentTimeMillis() < tempoTermino ) )
            {
                iteracoes++;
                Solucao atualSol = obterSolAleatoria(instancia);
                
                String rel;
                if (atualSol.isViavel()){
                    qtdeSolucoesViaveis++;
                    rel = "FO: " + String.valueOf(atualSol.getFO()/instancia.getQtdeArvores()) + " - viável ";
                }else{
                    rel = "FO: " + String.valueOf(atualSol.getFO()/instancia.getQtdeArvores()) + " - inviável ";
                }
                
                relatorio.add(rel);
                                
                if (atualSol.getFO() < melhorSol.getFO()){
                    melhorSol = melhorSol.aceita(atualSol);
                    res.setTempoSol( System.currentTimeMillis() - tempoInicio );
                    qtdeSolucoesAceitas++;
                }
            }
            
            
            res.setSolucao(melhorSol);
            res.setIteracoes(iteracoes);            
            res.setSolucoesViaveis(qtdeSolucoesViaveis);
            res.setSolucoesAceitas(qtdeSolucoesAceitas);
            res.setTempoDecorrido(System.currentTimeMillis() - tempoInicio);
            res.setRelatorio(relatorio);
            return res;
        }
        catch( Exception e )
        {
            throw new Exception (e.toString());
        }
    }

}
