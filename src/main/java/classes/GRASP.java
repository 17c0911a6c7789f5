/*
 * Runs a GRASP search until a time limit. Each round draws a random candidate list of patios and
 * builds the best solution from consecutive windows of it. It then improves that solution with the
 * supplied local search and repairs it through FO.realocarArvoresPatio if it is still infeasible.
 * The lowest FO seen is kept. The FO helper and the random generator are fields shared by all
 * rounds, and each round adds one report line to the returned Resultado.
 */
package classes;

import java.util.ArrayList;
import java.util.Random;

public class GRASP {
    
    private FO classFO = new FO();
    private Random gerador = new Random();
    
    // Sorteia, sem repetição, LRC% dos patios (índices a partir de 1)
    private int[] obterListaLRC(int qtdePatios, int LRC){
        // Integer percentage of the patios, rounded down: LRC 30 with 10 patios gives 3
        // candidates. The draw loop below needs an unmarked patio each time, which holds while LRC
        // is at most 100.
        int nLRC = (LRC * qtdePatios) / 100;
        int[] ListaRC = new int[nLRC];
        int[] candidatos = new int[qtdePatios];
        int i;
        
        for(i=0;i<qtdePatios;i++)
            candidatos[i] = 0;
            
        for (i=0; i<nLRC; i++){            
            int candidato;
            do{
               // Rejection sampling: an index already marked in candidatos is drawn again, so the
               // list has no repeats and stays 1-based as construtivaGRASP expects.
               candidato =  1 + gerador.nextInt(qtdePatios);
            }while (candidatos[candidato-1] == 1);
            
            candidatos[candidato-1] = 1;
            ListaRC[i] = candidato;
        }
        
        return ListaRC;
    }
        
    
    public Resultado GRASP( Instancia instancia, int LRC, MetodoBuscaLocal metodoBusca, int MaxIterMelhora ) throws Exception{
        try
        {
            ArrayList<String> relatorio = new ArrayList();
            long tempoInicio = System.currentTimeMillis();
            // tempoExecucao is in minutes, so 2 gives a deadline 120000 ms after the start. The
            // deadline is checked only between rounds, so the last round can end past it.
            long tempoTermino = tempoInicio + ( instancia.getTempoExecucao() * 60000 );
            int iteracoes = 0;

            Resultado res = new Resultado();
            Solucao melhorSol = new Solucao ();
            melhorSol.setFO(Double.POSITIVE_INFINITY);
            int qtdeSolucoesViaveis = 0;
            int qtdeSolucoesAceitas = 0;
            
            while ( ( System.currentTimeMillis() < tempoTermino ) ){
                
                iteracoes++;
                Solucao atualSol = construtivaGRASP(instancia, LRC);                                           
                
                atualSol = metodoBusca.buscaLocal(instancia, atualSol, MaxIterMelhora);
                if (!atualSol.isViavel()){
                    atualSol = classFO.realocarArvoresPatio(instancia, atualSol);
                }
                                            
                String rel;
                if (atualSol.isViavel()){
                    qtdeSolucoesViaveis++;
                    // FO is divided by the tree count to report a per-tree value; FO 500 with 250
                    // trees prints 2.0.
                    rel = "FO: " + String.valueOf(atualSol.getFO()/instancia.getQtdeArvores()) + " - viável ";
                }else{
                    rel = "FO: " + String.valueOf(atualSol.getFO()/instancia.getQtdeArvores()) + " - inviável ";
                }
                
                relatorio.add(rel);                
                    
                // Only FO is compared, so an infeasible solution with lower FO replaces a feasible
                // one. tempoSol records when the current best was found.
                if (atualSol.getFO() < melhorSol.getFO()){
                    qtdeSolucoesAceitas++;
                    melhorSol = melhorSol.aceita(atualSol);
                    res.setTempoSol( System.currentTimeMillis() - tempoInicio );
                }
            }
            
            if (!melhorSol.isViavel()){
                melhorSol = classFO.realocarArvoresPatio(instancia, melhorSol);
                
                if (melhorSol.isViavel())
                    qtdeSolucoesViaveis++;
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
            // Any failure becomes a plain Exception holding only the original's toString text,
            // with no cause attached.
            throw new Exception (e.toString());
        }
    }
    
    private Solucao construtivaGRASP( Instancia instancia, int LRC ) throws Exception
    {
        try
        {
            int[] ListaRC = obterListaLRC(instancia.getQtdePatios(), LRC);
            Solucao atualSol = new Solucao();
            Solucao melhorSol = new Solucao ();
            melhorSol.setFO(Double.POSITIVE_INFINITY);
            
            // Janela deslizante de patios consecutivos da lista de candidatos
            for (int i=0; i<=ListaRC.length - instancia.getPatiosNecessarios() ; i++){
                
                Solucao sol = new Solucao();
                for (int j = i;  j < i+instancia.getPatiosNecessarios(); j++){
                    sol.addPatio(instancia.getListaPatio().get(ListaRC[j]-1));
                }
                // atualSol is reused across windows, and its patios are replaced by this window's
                // before trees are allocated and FO is computed.
                atualSol.setPatios(sol.getPatios());
                
                atualSol = classFO.alocaArvoresPatio(instancia , atualSol);
                
                atualSol =  classFO.calculaFO(instancia, atualSol);
                if (atualSol.getFO() < melhorSol.getFO()){
                    melhorSol = melhorSol.aceita(atualSol);
                }
            }
            return melhorSol;
        }
        catch( Exception e )
        {
            throw new Exception (e.toString());
        }
                       
    }
}
