package classes;

import java.util.ArrayList;

/**
 * Tabu search over which pátios are used. Each step tries replacing one chosen pátio with every
 * unchosen one, keeps the best move, and records accepted solutions in a tabu list with T rows.
 */
public class TS {
	// Vector que controla a inserção e a consulta dos pátios para a lista tabu
    private int[] patiosSel;
    // Lista tabu (uma coluna para cada pátio e uma linha para cada posição)
    private int[][] listaT;
    // Aloca as árvores nos pátios e calcula a função objetivo
    private FO classFO = new FO();
        
    // Inicializa o vetor de patiosSel todo com 0 (ninguém usado)
    private void inicializaPatiosSel(Instancia ins){
        // Indexed by pátio id minus 1. A 1 marks a pátio already in the current solution, so it is
        // skipped as a replacement candidate.
        patiosSel = new int[ins.getQtdePatios()];
        for (int i=0;i<ins.getQtdePatios();i++){
           patiosSel [i] = 0;
        }
    }
    
    // Limpa patiosSel colocando todo mundo com 0 (ninguém usado)
    private void limpaPatiosSel(Instancia ins){
    	for (int i=0;i<ins.getQtdePatios();i++){
           patiosSel [i] = 0;
        }
    }

    // Marca todos os patios do vetor de pátio selecionados como sendo 1 (usado)
    private void marcaPatiosSel(Solucao sol){
    	for (Patio patio: sol.getPatios()) { 
    		// Ids are 1-based, so id 1 maps to index 0. An id outside 1..getQtdePatios() would
    		// throw.
    		patiosSel[patio.getId()-1] = 1;
        }    	
    }
    
    // Inicializa a lista tabu com -1 para indicar que aquela posição está livre
    private void inicializaListaTabu(Instancia ins, int T) {
    	// There are T rows, one per stored solution, and each row holds getPatiosNecessarios()
    	// pátio ids.
    	listaT = new int[T][ins.getPatiosNecessarios()];    	
    	for (int i=0;i<T;i++){
            // Only the first column is set to -1, and that column alone marks a row as free. Rows
            // are filled from the top, so scans stop at the first free row.
            listaT[i][0] = -1;
        }    
    }
    
    // Verifica se existe a solução consultada na lista tabu
    private boolean consultaListaTabu(Solucao sol, int T) {       
        
        // The match ignores order. A row matches when every pátio of sol appears somewhere in it,
        // so the same set in another order also counts as tabu.
        boolean existe = false;
        for(int i=0; i < T && listaT[i][0] != -1; i++) {  // Varre a lista
            // Verifica cada item a partir do primeiro pátio
            int j = 0;
            boolean continua;
            do {    // Varre a solução e a linha da lista tabu simultaneamente
                continua = false;
                for (int k = 0; k < sol.getPatios().size(); k++) {
                    // Looks for the j-th pátio of sol anywhere in row i. A single miss ends the
                    // check of this row.
                    if (sol.getPatios().get(j).getId() == listaT[i][k]) { // iguais?
                        continua = true; // continua procurando a seguir...
                        break;
                    }
                }
                j++;
            } while (continua && j < sol.getPatios().size());
            // Reaching the full size with continua still true means no pátio was missing.
            if (j==sol.getPatios().size() && continua) {  // achou todos os elementos
            	existe = true;
            	break;
            }        	        	
        }
        return existe;
    }

    // Incluir soluçào na lista tabu
    private void insereListaTabu(Solucao sol, int T) {
        // Rows are filled in order, so pos ends at the first free row. When all T rows are used it
        // wraps to 0 and row 0 is overwritten. For example, with T=3 and rows 0 and 1 used, pos=2;
        // with all three used, pos=0.
        int pos = 0;
        for(int i=0; i < T && listaT[i][0] != -1; i++) {
        	if(++pos == T) { pos = 0; break; }
        }
        // ao final deste for "pos" mostra a posição livre (ou 0 se a lista estiver cheia)
        for (int i = 0; i < sol.getPatios().size(); i++) {
            listaT[pos][i] = sol.getPatios().get(i).getId();
        }
    }
    
    // Monta uma solução com os pátios guardados na posição elem da lista tabu
    private Solucao obtemElemListaTabu(Instancia ins, int elem) throws Exception {
    	Solucao res = new Solucao();
    	
    	for (int i = 0; i<ins.getPatiosNecessarios(); i++) {
        	// Stored ids are 1-based, hence the -1 when indexing getListaPatio(). The row must
        	// already hold a solution.
        	res.addPatio(ins.getListaPatio().get(listaT[elem][i]-1));
        }
        return res;
    }
    
    public Resultado buscaTabu(Instancia instancia, Solucao solInicial,
            int BTmax, int T) throws Exception {
        try {               
            ArrayList <String> relatorio = new ArrayList<String>();
            
            long tempoInicio = System.currentTimeMillis();                   
            // Running time is given in minutes. The 60000L keeps the product in long; for example,
            // 5 minutes gives 300000 ms.
            long tempoTermino = tempoInicio + instancia.getTempoExecucao()*60000L;    
            int  qtdeSolucoesViaveis=0;
            int  qtdeSolucoesAceitas =0;
            int  iteracoes=0;
            
            inicializaListaTabu(instancia, T);
            inicializaPatiosSel(instancia);
                                    
            Resultado res = new Resultado();
            Solucao melhorSol = new Solucao();    
            melhorSol = melhorSol.aceita(solInicial);
            Solucao atualSol = new Solucao();
                        
            atualSol = atualSol.aceita(melhorSol);                        
            
            boolean aspirou = false;
            // Starting at infinity lets the first non-tabu candidate qualify. Because mFO is
            // declared outside the main loop, it keeps the lowest FO chosen in any earlier
            // iteration, so a later non-tabu move must beat that value.
            double mFO = Double.POSITIVE_INFINITY; // qq fo que sair, eh menor!
            while (System.currentTimeMillis()<tempoTermino) {
                    int mPos = -1;      // posicao que melhorou                    
                    int mPat = -1;   // pat que melhorou
                    // Para cada um dos patios da solução atual iremos trocar por todos os outros                                                           
                    limpaPatiosSel(instancia);
                    // Cleared and rebuilt every iteration so the marks match only the current
                    // solution's pátios.
                    marcaPatiosSel(atualSol);                    
                    // The deadline is also checked here so a long sweep can stop early. The best
                    // move found so far is still applied below.
                    for (int i=0; i < instancia.getPatiosNecessarios() && System.currentTimeMillis()<tempoTermino; i++) {                                                          
                        int patioOld = atualSol.getPatios().get(i).getId();
                        // Verifica se não estourou o limite de tentativas
                        int k = 1;
                        // k counts consecutive candidates at position i that did not improve. Once
                        // it passes BTmax, the remaining pátios are not tried; with BTmax=3, three
                        // misses in a row end the scan.
                        for (int j=0; k <= BTmax && j < instancia.getQtdePatios(); j++) {                                                        
                            // pularemos os pátios já atribuídos à solução
                            if (patiosSel[j] != 1) {
                                // Primeiro cálcula para a solução vizinha
                                Patio patio = instancia.getListaPatio().get(j);
                                // atualSol is changed in place, so position i must be put back
                                // after this evaluation, at the end of this block. Otherwise the
                                // next trial would build on this swap.
                                atualSol.getPatios().set(i, patio);                                                                           

                                // Trees must be allocated for the new pátio set before the FO is
                                // computed.
                                atualSol = classFO.alocaArvoresPatio(instancia,atualSol);
                                atualSol = classFO.calculaFO(instancia,atualSol);

                                String rel;
                                // consulta se eh viável apenas para imprimir depois o relatorio
                                if (atualSol.isViavel()) {                                       
                                    qtdeSolucoesViaveis++;
                                    // The reported FO is divided by the tree count, giving a
                                    // per-tree value. The viable count includes every candidate,
                                    // not just accepted ones.
                                    rel = "FO: "+String.valueOf(atualSol.getFO()/instancia.getQtdeArvores())+" - viável ";
                                } else {
                                    rel = "FO: "+String.valueOf(atualSol.getFO()/instancia.getQtdeArvores())+" - inviável ";
                                }                                                                    
                                relatorio.add(rel); // coloca relato no relatorio
                                
                                // Verifica existencia de soluçào na lista tabu de atualSol.
                                // Se soluçào existe testa se ela tem FO menor que a melhorSol.
                                // Se nao (eh nova), testa se tem FO menor e a guarda (k = 1).
                                 boolean existe = consultaListaTabu(atualSol,T);
 
                                // A tabu solution is taken only by aspiration, that is, when it
                                // beats the best solution found so far. A non-tabu one only needs
                                // to beat mFO.
                                if (existe) {
                                    if (atualSol.getFO() < melhorSol.getFO() ) {
                                        mPat = j; mPos = i; mFO = atualSol.getFO(); // OK melhorou!
                                        aspirou=true; // aspirou pelo criterio de aspiraçào
                                        k = 1;
                                    } else k++;
                                } else {
                                    if (atualSol.getFO() < mFO ) {
                                        mPat = j; mPos = i; mFO = atualSol.getFO();
                                        aspirou=false; // escolhida sem aspiração
                                        k = 1;
                                    } else k++; // Nao melhorou? trocou em vao...
                                }
                                // RESTAURA atualSol PARA A VERSAO ANTERIOR daqui a pouco eu melhoro a vizinha...
                                atualSol.getPatios().set(i, instancia.getListaPatio().get(patioOld-1));
                            }
                            // Counted for every j visited, including pátios skipped because they
                            // are already in the solution.
                            iteracoes++;
                        }
                    } // for i - final do teste para cada ponto de troca
                                                           
                    // The chosen swap is reapplied and re-evaluated because atualSol was restored
                    // after each trial.
                    if (mPat != -1) { // bora inserir na nossa solução vizinha o elemento que melhorou ela :)
                        atualSol.getPatios().set(mPos, instancia.getListaPatio().get(mPat)); 
                        
                        atualSol = classFO.alocaArvoresPatio(instancia,atualSol);
                        atualSol = classFO.calculaFO(instancia,atualSol);
                        if(!atualSol.isViavel()) {
                        	// Tries to restore feasibility by moving trees between pátios when the
                        	// plain allocation leaves the solution infeasible.
                        	atualSol = classFO.realocarArvoresPatio(instancia, atualSol);
                        }
                        
                        // aspirou is set with each chosen move, so here it tells whether the move
                        // applied was taken by aspiration.
                        if(!aspirou){ // Aplica critério da melhor solução
                            insereListaTabu (atualSol,T);
                        }
                    } else if (listaT[0][0] != -1) {
                    	// Nenhuma troca encontrada, volta ao primeiro elemento da lista tabu (se houver)
                    	atualSol = obtemElemListaTabu(instancia, 0);
                    	// With no qualifying move, the search restarts from row 0 of the tabu
                    	// list, which is re-allocated and re-evaluated.
                    	atualSol = classFO.alocaArvoresPatio(instancia,atualSol);
                    	atualSol = classFO.calculaFO(instancia,atualSol);
                    }

                    if (atualSol.getFO() < melhorSol.getFO() ) {                        
                        melhorSol = melhorSol.aceita(atualSol);
                        // Records the elapsed milliseconds at the last improvement of the best
                        // solution.
                        res.setTempoSol(System.currentTimeMillis()-tempoInicio);
                        qtdeSolucoesAceitas++;
                    }                                        
            }            
            // One final repair attempt; a success is added to the viable count.
            if (!melhorSol.isViavel()) {
            	melhorSol = classFO.realocarArvoresPatio(instancia, melhorSol);
                if (melhorSol.isViavel()) qtdeSolucoesViaveis++;
            }
            
            res.setSolucao(melhorSol);            
            res.setIteracoes(iteracoes);
            res.setSolucoesViaveis(qtdeSolucoesViaveis);
            res.setSolucoesAceitas(qtdeSolucoesAceitas);
            res.setTempoDecorrido(System.currentTimeMillis()-tempoInicio);                    
            res.setRelatorio (relatorio);                     
            
            return res;
        } catch (Exception e) {
                // Rewrapping keeps only the text of the original exception; its type and stack
                // trace are not carried over.
                throw new Exception(e.toString());
        }
    }
    
    /**
     * Variante da busca tabu: reinicia mFO a cada iteração e não limpa
     * os pátios marcados entre as iterações
     */
    public Resultado buscaTabuV2(Instancia instancia, Solucao solInicial,
            int BTmax, int T) throws Exception {
        try {               
            ArrayList <String> relatorio = new ArrayList<String>();
            
            long tempoInicio = System.currentTimeMillis();                   
            long tempoTermino = tempoInicio + instancia.getTempoExecucao()*60000L;    
            int  qtdeSolucoesViaveis=0;
            int  qtdeSolucoesAceitas =0;
            int  iteracoes=0;
            
            inicializaListaTabu(instancia, T);
            inicializaPatiosSel(instancia);
                                    
            Resultado res = new Resultado();
            Solucao melhorSol = new Solucao();    
            melhorSol = melhorSol.aceita(solInicial);
            Solucao atualSol = new Solucao();
                        
            atualSol = atualSol.aceita(melhorSol);                        
            
            boolean aspirou = false;
            // inicio do loop principal do algoritmo (verifique o tempo de termino)
            while (System.currentTimeMillis()<tempoTermino) {
                    // Reset every iteration, so each iteration picks its own best non-tabu move,
                    // even one worse than the previous iteration's.
                    double mFO = Double.POSITIVE_INFINITY; // qq fo que sair, eh menor!
                    int mPos = -1; // posicao que melhorou ou -1
                    int mPat = -1;   // pat que melhorou ou -1
                    // Para cada um dos patios da solução atual iremos trocar por todos os outros                                                           
                    marcaPatiosSel(atualSol);                    
                    for (int i=0; i < instancia.getPatiosNecessarios() && System.currentTimeMillis()<tempoTermino ; i++) {                                                          
                        int patioOld = atualSol.getPatios().get(i).getId();
                                                
                        int k = 1;
                        // Verifica se não estourou o limite de tentativas
                        for (int j=0; k <= BTmax && j < instancia.getQtdePatios(); j++) {                                                        
                            // pularemos os pátios já marcados
                            if (patiosSel[j] != 1) {
                                // Primeiro cálcula para a solução vizinha
                                Patio patio = instancia.getListaPatio().get(j);
                                atualSol.getPatios().set(i, patio);                                                                           
                                atualSol = classFO.alocaArvoresPatio(instancia,atualSol);
                                atualSol = classFO.calculaFO(instancia,atualSol);
                                String rel;
                                // consulta se eh viável apenas para imprimir depois o relatorio
                                if (atualSol.isViavel()) {
                                    qtdeSolucoesViaveis++;
                                    rel = "FO: "+String.valueOf(atualSol.getFO()/instancia.getQtdeArvores())+" - viável ";
                                } else {
                                    rel = "FO: "+String.valueOf(atualSol.getFO()/instancia.getQtdeArvores())+" - inviável ";
                                }                                
                                relatorio.add(rel); // coloca relato no relatorio
                                 boolean existe = consultaListaTabu(atualSol,T);
                                if (existe) {
                                    if (atualSol.getFO() < melhorSol.getFO() ) {
                                        mPat = j; mPos = i; mFO = atualSol.getFO(); // OK melhorou!
                                        aspirou=true; // aspirou pelo criterio de aspiraçào
                                        k = 1;
                                    } else k++;
                                } else {
                                    if (atualSol.getFO() < mFO ) {
                                        mPat = j; mPos = i; mFO = atualSol.getFO();
                                        aspirou=false; // escolhida sem aspiração
                                        k = 1;
                                    } else k++; // Nao melhorou? trocou em vao...
                                }
                                // RESTAURA atualSol PARA A VERSAO ANTERIOR daqui a pouco eu melhoro a vizinha...
                                atualSol.getPatios().set(i, instancia.getListaPatio().get(patioOld-1));
                            }
                            iteracoes++;
                        }
                    } // for i - final do teste para cada ponto de troca
                   
                    if (mPat != -1) { // bora inserir na nossa solução vizinha o elemento que melhorou ela :)
                        atualSol.getPatios().set(mPos, instancia.getListaPatio().get(mPat)); 
                        
                        atualSol = classFO.alocaArvoresPatio(instancia,atualSol);
                        atualSol = classFO.calculaFO(instancia,atualSol);
                        if(!atualSol.isViavel()) {
                        	atualSol = classFO.realocarArvoresPatio(instancia, atualSol);
                        }
                        
                        if(!aspirou)
                            insereListaTabu(atualSol,T);
                    } else if (listaT[0][0] != -1) {
                    	// Nenhuma troca encontrada, volta ao primeiro elemento da lista tabu (se houver)
                    	atualSol = obtemElemListaTabu(instancia, 0);
                    	atualSol = classFO.alocaArvoresPatio(instancia,atualSol);
                    	atualSol = classFO.calculaFO(instancia,atualSol);
                    }

                    if (atualSol.getFO() < melhorSol.getFO() ) {                        
                        melhorSol = melhorSol.aceita(atualSol);
                        res.setTempoSol(System.currentTimeMillis()-tempoInicio);
                        qtdeSolucoesAceitas++;
                    }                                        
            }            

            if (!melhorSol.isViavel()) {
            	melhorSol = classFO.realocarArvoresPatio(instancia, melhorSol);
                if (melhorSol.isViavel()) qtdeSolucoesViaveis++;
            }
            
            res.setSolucao(melhorSol);
            res.setIteracoes(iteracoes);
            res.setSolucoesViaveis(qtdeSolucoesViaveis);
            res.setSolucoesAceitas(qtdeSolucoesAceitas);
            res.setTempoDecorrido(System.currentTimeMillis()-tempoInicio);
            res.setRelatorio (relatorio);                     
            
            return res;
        } catch (Exception e) {
                throw new Exception(e.toString());
        }
    }       
}
