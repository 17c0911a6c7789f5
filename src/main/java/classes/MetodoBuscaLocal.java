package classes;

/**
 * Local search strategies over the solution's patio positions. A neighbor replaces the patio at
 * one position k by one of the instance's patios that is not at another position, then trees are
 * reallocated and FO recomputed.
 * Lower FO is better.
 */
public enum MetodoBuscaLocal implements BuscaLocal{

    PrimeiraMelhora {

        @Override
        public Solucao buscaLocal(Instancia instancia, Solucao solInicial, int maxIterMelhora) throws Exception {
            try {
                Solucao sol = new Solucao();
                sol = sol.aceita(solInicial); //solução inicial que ser? alterada durante a busca
                FO classFO = new FO();
                Solucao solMelhor = new Solucao();
                // Only the FO of solMelhor is used. It holds the best value so far, and a neighbor
                // must be strictly lower to count.
                solMelhor.setFO(sol.getFO());
                int k=0,IterSemMelhora=0; //k= posi??o do p?tio da solu??o que ser? trocado de p?tio; iterSemMelhora controla a qtde de itera??es consecutivas sem melhora
                boolean melhorou=false;
                
                //exploração da vizinhança
                for (Patio patio : sol.getPatios()) { // loop sobre tds p?tios da instancia que ser?o analisados, estrat?gia 1 melhor p?tio por ?rvore (um p?tio por posi??o da sol.)
                    int iPatio = patio.getId(); // Guarda o id do p?tio que est? sendo trocado para poder desfazer a troca
                    // IterSemMelhora counts every neighbor tried and is not reset between
                    // positions, so maxIterMelhora bounds the whole search. With maxIterMelhora <=
                    // 0 no neighbor is evaluated. A patio at another position is not a neighbor.
                    for (int i = 0; i < instancia.getQtdePatios() && IterSemMelhora<maxIterMelhora; i++) {
                        patio = instancia.getListaPatio().get(i); //altera p?tio original por um vizinho
                        if (emOutraPosicao(sol, patio, k))
                            continue;
                        // The instance's own Patio object goes into the solution, not a copy.
                        // set() is not a structural change, so the for-each over the patio list
                        // does not throw ConcurrentModificationException.
                        sol.getPatios().set(k, patio); //coloca o vizinho na solu??o inicial
                        sol = classFO.alocaArvoresPatio(instancia, sol); //Aloca as árvores para o patio i (vizinho)
                        sol = classFO.calculaFO(instancia, sol); //Calcula a FO da solução vizinha
                        if (sol.getFO() < solMelhor.getFO()) { //Compara o valor da FO vizinha vs FO da SolInic
                            solMelhor.setFO(sol.getFO());
                            melhorou = true; 
                            IterSemMelhora=0;
                            // First improvement: the search stops at the first strictly better
                            // neighbor and returns it with the new patio still at position k.
                            break;
                        }
                        IterSemMelhora++;
                    }
                    if (melhorou)
                        return sol;
                    else {
                        // Patio ids are taken as 1-based indices into getListaPatio(): id 3
                        // restores list element 2.
                        sol.getPatios().set(k, instancia.getListaPatio().get(iPatio-1)); //Realiza o "back-off" da troca de patio
                        sol = classFO.alocaArvoresPatio(instancia, sol); //Atualiza as arvores alocadas para o patio original
                        sol = classFO.calculaFO(instancia, sol); //Atualiza a FO de sol
                        // The budget ran out at this position, so the result carries the patios of
                        // solInicial.
                        if (IterSemMelhora>=maxIterMelhora)
                            return sol;
                    }
                    k++; // incrementa k
                }
                return sol; //retorna a melhor solu??o obtida na vizinhan?a
            } catch (Exception e) {
                // Only the text of the original exception is kept; its type and stack trace are
                // lost.
                throw new Exception(e.toString());
            }
        }

    },
    /**
     * Best improvement: every position is scanned, and only the single best swap found is applied
     * at the end.
     */
    MelhorMelhora {

        @Override
        public Solucao buscaLocal(Instancia instancia, Solucao solInicial, int maxIterMelhora) throws Exception {
            try {
                Solucao sol = new Solucao();
                sol = sol.aceita(solInicial); //solução inicial que ser? alterada durante a busca
                FO classFO = new FO();
                Solucao solMelhor = new Solucao();
                solMelhor.setFO(sol.getFO());
                int k=0,IterSemMelhora=0, melhorPatio=-1,melhorPosPatio=-1; //k= posi??o do p?tio da solu??o que ser? trocado de p?tio; iterSemMelhora controla a qtde de itera??es consecutivas sem melhora
             
                for (Patio patio : sol.getPatios()) { // loop sobre tds p?tios da instancia que ser?o analisados, estrat?gia 1 melhor p?tio por ?rvore (um p?tio por posi??o da sol.)
                    int iPatio = patio.getId(); // Guarda o id do p?tio que est? sendo trocado para poder desfazer a troca

                    // IterSemMelhora counts consecutive non-improving neighbors across positions
                    // and resets on any improvement.
                    for (int i = 0; i < instancia.getQtdePatios() && IterSemMelhora < maxIterMelhora; i++) { //Loop percorre todos os p?tios da instancia
                        patio = instancia.getListaPatio().get(i); //Busca p?tio i
                        if (emOutraPosicao(sol, patio, k)) //pátio já está em outra posição da solução: não é vizinho
                            continue;
                        sol.getPatios().set(k, patio); //altera um dos p?tios da sol. original
                        sol = classFO.alocaArvoresPatio(instancia, sol); //Aloca as árvores para o patio i (vizinho)
                        sol = classFO.calculaFO(instancia, sol); //Calcula a FO da solução vizinha

                        // Strict comparison against the best FO so far, so among equal values the
                        // swap found first is kept.
                        if (sol.getFO() < solMelhor.getFO()) {
                            melhorPosPatio=k; //Guarda a posi??o do p?tio melhorado
                            melhorPatio=patio.getId(); //Guarda o valor do id do p?tio melhorado
                            solMelhor.setFO(sol.getFO());
                            IterSemMelhora=0;
                        }
                        else
                            IterSemMelhora++;
                    }
                    // Restoring here means each position is tried against the original patios, not
                    // on top of earlier swaps.
                    sol.getPatios().set(k, instancia.getListaPatio().get(iPatio-1)); //Realiza o "back-off" da troca de patio
                    sol = classFO.alocaArvoresPatio(instancia, sol); //Atualiza as arvores alocadas para o patio original
                    sol = classFO.calculaFO(instancia, sol); //Atualiza a FO de sol
                    if (IterSemMelhora>=maxIterMelhora)
                            break;
                    k++; // incrementa k
                }

                //Aplica a melhor troca encontrada
                if (melhorPosPatio!=-1){
                    // Again ids are used as 1-based list indices. If no neighbor beat the input
                    // FO, melhorPosPatio stays -1 and the restored solution is returned.
                    sol.getPatios().set(melhorPosPatio, instancia.getListaPatio().get(melhorPatio-1)); //troca efetivamente a melhor troca encontrada
                    sol = classFO.alocaArvoresPatio(instancia, sol); //Atualiza as arvores alocadas para o patio trocado
                    sol = classFO.calculaFO(instancia, sol); //Atualiza a FO de sol
                }
                return sol;
            } catch (Exception e) {
                throw new Exception(e.toString());
            }
        }
    };

    /**
     * Diz se o pátio já está na solução em uma posição diferente de k (compara pelo id)
     */
    private static boolean emOutraPosicao(Solucao sol, Patio patio, int k) {
        for (int j = 0; j < sol.getPatios().size(); j++)
            if (j != k && sol.getPatios().get(j).getId() == patio.getId())
                return true;
        return false;
    }
}
