/*
 * Two variable neighbourhood searches that improve a Solucao until the instance's time budget runs
 * out. Each neighbour is built from the best solution so far and passed to the given local search.
 * If the result is infeasible, FO.realocarArvoresPatio is tried on it. Its per-tree objective is
 * then logged, and it replaces the best only when its FO is strictly lower. The counter k resets
 * to 1 on improvement and otherwise grows up to vns_r, after which the outer loop starts a new
 * sweep at k = 1. vns always uses the same neighbour generator, while vnsED picks the generator by
 * k. Both end by trying to repair an infeasible best solution and filling a Resultado.
 */
package classes;

import java.util.ArrayList;

public class VNS {

	/**
	 * Used only to reallocate trees when a solution is infeasible.
	 */
	private FO classFO = new FO();

	/**
	 * VNS básico: gera um vizinho da melhor solução, aplica a busca local e
	 * reinicia k sempre que encontra uma solução melhor
	 */
	public Resultado vns(Instancia instancia, Solucao solInicial,
			int vns_r, MetodoBuscaLocal metodoBusca, int MaxIterMelhora) throws Exception {
		try {

			int iteracoes = 0;
			ArrayList<String> relatorio = new ArrayList<String>();          
			long tempoInicio = System.currentTimeMillis();
			// getTempoExecucao is in minutes, and the long literal keeps the product in long, e.g.
			// 2 minutes gives an end 120000 ms after the start.
			long tempoTermino = tempoInicio + instancia.getTempoExecucao() * 60000L;
			int qtdeSolucoesViaveis = 0;
			int qtdeSolucoesAceitas = 0;

			Vizinho viz = new Vizinho (instancia);

			Resultado res = new Resultado();
			Solucao melhorSol = new Solucao();

			melhorSol = melhorSol.aceita(solInicial);

			// The time is checked in both loops, so a sweep stops midway once the deadline passes.
			while (System.currentTimeMillis() < tempoTermino) {

				int k = 1;
				while (k <= vns_r && System.currentTimeMillis() < tempoTermino) {
					iteracoes++;
					// The neighbour always comes from melhorSol, so a non-improving atualSol is
					// simply dropped and never becomes a new starting point.
					Solucao solVizinha = viz.gerarVizinho(instancia, melhorSol); // Apenas gera vizinho
                    Solucao atualSol = metodoBusca.buscaLocal(instancia, solVizinha, MaxIterMelhora);
                    
                    // Tenta tornar a solução viável realocando as árvores
                    if (!atualSol.isViavel()) {
                    	atualSol = classFO.realocarArvoresPatio(instancia, atualSol);
                    }                    
                         
                    String rel;
                    // Counts every feasible result, so the same solution found twice is counted
                    // twice.
                    if (atualSol.isViavel()) {
                    	qtdeSolucoesViaveis++;
                    	// The logged value is FO divided by the number of trees, e.g. FO 500 with
                    	// 100 trees logs 5.
                    	rel = "FO: " + String.valueOf(atualSol.getFO() / instancia.getQtdeArvores()) + " - viável ";
                    } else {
                       rel = "FO: " + String.valueOf(atualSol.getFO() / instancia.getQtdeArvores()) + " - inviável ";
                    }

                    relatorio.add(rel); // coloca relato no relatorio
                     
					// Analisando atualSol com melhorSol
					if (atualSol.getFO() < melhorSol.getFO()) { // encontrou uma solucao menor (melhor)
						melhorSol = melhorSol.aceita(atualSol);
						res.setTempoSol(System.currentTimeMillis() - tempoInicio);
						qtdeSolucoesAceitas++; // conta solucao aceita
						// With vns_r = 3, failures at k = 1, 2 and 3 end the sweep, while an
						// improvement at k = 2 sends the next try back to k = 1.
						k = 1;
					} else {
						k++; // nao melhorou...
					}
				}
			}

			// Last repair attempt on the best solution; the feasible count grows only if the
			// repair succeeds.
			if (!melhorSol.isViavel()) {
            	melhorSol = classFO.realocarArvoresPatio(instancia, melhorSol);
                if (melhorSol.isViavel()) qtdeSolucoesViaveis++;
            }
            
			res.setSolucao(melhorSol);
			res.setIteracoes(iteracoes);
			res.setSolucoesViaveis(qtdeSolucoesViaveis);
			res.setSolucoesAceitas(qtdeSolucoesAceitas);
			res.setTempoDecorrido(System.currentTimeMillis() - tempoInicio);
			res.setRelatorio(relatorio);

			return res;
		} catch (Exception e) {
			// Rethrows as a plain Exception whose message is e.toString().
			throw new Exception(e.toString());
		}
	}
	
	 /**
	  * Same loop and accounting as vns, but the neighbourhood structure changes with k, so
	  * repeated failures move to different kinds of neighbours.
	  */
	 public Resultado vnsED(Instancia instancia, Solucao solInicial,
	            int vns_r, MetodoBuscaLocal metodoBusca, int MaxIterMelhora) throws Exception {
	        try {                          
	                
	                int iteracoes = 0;
	               ArrayList <String> relatorio = new ArrayList<String>();                        
	                long tempoInicio = System.currentTimeMillis();                   
	                long tempoTermino = tempoInicio + instancia.getTempoExecucao()*60000L;    

	                int qtdeSolucoesViaveis = 0;
	                int qtdeSolucoesAceitas =0;

	                Vizinho viz = new Vizinho (instancia);
	                
	                Resultado res = new Resultado();
	                Solucao melhorSol = new Solucao();
	                                                
	                melhorSol = melhorSol.aceita(solInicial);
	                
	                while (System.currentTimeMillis()<tempoTermino) { 
	                    int k = 1;
	                    while (k<=vns_r && System.currentTimeMillis()<tempoTermino) {                    
	                        iteracoes++;
	                        Solucao solVizinha;
	                        // altera a estrutura de vizinhança conforme k
	                        switch (k) {
		                	case 1:
		                		solVizinha = viz.gerarVizinhoGrau(instancia, melhorSol, 4); // Gera vizinho
		                		break;
		            		case 2:
		            			solVizinha = viz.gerarVizinho(instancia, melhorSol); // Gera vizinho
		            			break;
		            		case 3:
		            			solVizinha = viz.gerarVizinhoV2(instancia, melhorSol); // Gera vizinho
		            			break;
		            		case 4:
		            			solVizinha = viz.gerarVizinhoGrauV2(instancia, melhorSol, 3); // Gera vizinho
		            			break;
		            		case 5:
		            			solVizinha = viz.gerarVizinhoPatioFixo(instancia, melhorSol, k); // Gera vizinho
		            			break;
		            		case 6:
		            			solVizinha = viz.gerarVizinhoV3(instancia, melhorSol); // Gera vizinho
		            			break;
		            		default:
		            			solVizinha = viz.gerarVizinho(instancia, melhorSol); // Gera vizinho
		            			break;
	                		}	                    	                        
	                        // Local search limited by MaxIterMelhora, applied to whichever
	                        // neighbour the switch produced.
	                        Solucao atualSol = metodoBusca.buscaLocal(instancia, solVizinha, MaxIterMelhora);
	                                                	               	                       
	                       // Tenta tornar a solução viável realocando as árvores
	                       if (!atualSol.isViavel()) {	                                               
	                       	atualSol = classFO.realocarArvoresPatio(instancia, atualSol);
	                       }
	                       
	                       String rel;
	                       if (atualSol.isViavel()) {
	                    	   qtdeSolucoesViaveis++;
	                           rel = "FO: "+String.valueOf(atualSol.getFO()/instancia.getQtdeArvores())+" - viável ";
	                       } else {
	                           rel = "FO: "+String.valueOf(atualSol.getFO()/instancia.getQtdeArvores())+" - inviável ";
	                       }

	                       relatorio.add(rel); // coloca relato no relatorio
	                         
	                        // Analisando atualSol com melhorSol
	                        if (atualSol.getFO() < melhorSol.getFO()) { // encontrou uma solucao menor (melhor)                                
	                            melhorSol = melhorSol.aceita(atualSol);
	                            res.setTempoSol(System.currentTimeMillis()-tempoInicio);
	                            qtdeSolucoesAceitas++; // conta solucao aceita
	                            // A better solution restarts from the first neighbourhood,
	                            // gerarVizinhoGrau with degree 4.
	                            k = 1;
	                        } else {
	                            k++; // nao melhorou...
	                        }                                                
	                    }
	                }
	                
	                // Same final repair as in vns, counting a success as one more feasible
	                // solution.
	                if (!melhorSol.isViavel()) {
	                	melhorSol = classFO.realocarArvoresPatio(instancia, melhorSol);
	                    if (melhorSol.isViavel()) qtdeSolucoesViaveis++;
	                }
	                
	                res.setSolucao(melhorSol);            
	                res.setIteracoes(iteracoes);
	                res.setSolucoesViaveis(qtdeSolucoesViaveis);
	                res.setSolucoesAceitas(qtdeSolucoesAceitas);
	                res.setTempoDecorrido(System.currentTimeMillis()-tempoInicio);                                 
	                res.setRelatorio(relatorio);
	                
	                return res;
	        } catch (Exception e) {
	                throw new Exception(e.toString());
	        }
	    }
}
