/*
 * Builds and scores assignments of trees to patios for an Instancia. The four allocation methods
 * empty the given patios and refill them greedily from the distance matrix and each patio's row of
 * the order table. calculaFO sums tree-to-patio distances and adds a penalty for overshooting the
 * flexed distance and volume limits, and it records the over-distance trees in each patio.
 * realocarArvoresPatio depends on those records, so its input must already be scored by calculaFO.
 * The private pontosSel array is shared state, and every method that reads it first resets it with
 * inicializaSel.
 */
package classes;

public class FO {
 
    /**
     * Selection marks indexed by id-1, where 1 means taken and 0 means free. The length comes from
     * the last inicializaSel call and is either the tree count or the patio count, so what an
     * index means changes from method to method.
     */
    private int [] pontosSel;
    
    /**
     * Allocates a new array instead of clearing the old one, so marks from an earlier call never
     * carry over, even when that call used a different size.
     */
    private void inicializaSel(int Size){
        
        this.pontosSel = new int[Size];
        
        for(int i = 0; i<Size; i++)
            pontosSel[i] = 0;        
    }
    
    private void marcaSel(int ponto){
        pontosSel[ponto] = 1;
    }
    
    private void desmarcaSel(int ponto){
        pontosSel[ponto] = 0;
    }
    
    private boolean getSel(int ponto){
        if(pontosSel[ponto]==1)
            return true;
        else
            return false;
    }
    
    /**
     * Returns the lowest unmarked index below Size, or -1 when every index is marked; V3 uses -1
     * as its stop signal.
     */
    private int getFree(int Size){
        
        for(int i=0; i<Size; i++){
            if(pontosSel[i]==0)
                return i;
        }
        
        return -1;
    }
    
    /**
     * Marks the locations already occupied by the solution's patios, so realocarPatios only tries
     * free locations.
     */
    private void marcaPontosSel(Solucao sol){
        
        for(Patio patio:sol.getPatios())
            pontosSel[patio.getId()-1] = 1;
    }
    
    /**
     * Unpenalised score: adds up each tree's distance to its own patio, stores each patio's mean
     * distance as that patio's FO, and always reports the solution as viable.
     */
    public Solucao calculaFOSR(Instancia instancia, Solucao solucao) throws Exception{
        try{
            
            Solucao sol = new Solucao();
            sol.setPatios(solucao.getPatios());
                         
            double distanciaTotal = 0;
            
            for(Patio patio: sol.getPatios()){  
                
                double distanciaPatio = 0;                
                
                for(Arvore arvore: patio.getArvores()){
                    // The distance matrix is indexed [tree id-1][patio id-1], and every method
                    // here uses the same layout.
                    double distancia = instancia.getDistancias()[arvore.getId()-1][patio.getId()-1];
                    distanciaPatio += distancia;
                }
                
                patio.setFO(distanciaPatio/patio.getArvores().size());
                distanciaTotal += distanciaPatio;
            }
            
            sol.setViavel(true);
            sol.setFO(distanciaTotal);
            return sol;
            
        }catch (Exception e){
            throw new Exception(e.toString());
        }
    }
    
    /**
     * Penalised score: total distance plus getPenalizacao times the summed excess over the flexed
     * limits. Example: with a flexed distance limit of 600, a tree at 650 adds 50; a patio holding
     * 120 against a flexed volume limit of 110 adds 10; with a penalty of 1000 the FO grows by
     * 60000 and the solution is marked not viable.
     */
    public Solucao calculaFO(Instancia instancia, Solucao solucao) throws Exception{
        try{
            
            Solucao sol = new Solucao();
            sol.setPatios(solucao.getPatios());
              
            double distanciaTotal = 0;
            double diferencaDistancia = 0; 
            double diferencaVolume = 0;
            // Each limit is widened by a percentage: capacity 100 with flex 10 gives 110, and the
            // drag distance is widened by the same formula.
            double volumeMaximo = instancia.getCapacidadePatio() + (instancia.getCapacidadePatio()*instancia.getFlexCapacidade()/100);
            double distanciaMaxima = instancia.getDistanciaMaximaArraste() + (instancia.getDistanciaMaximaArraste()*instancia.getFlexDistancia()/100);            
            
            for(Patio patio: sol.getPatios()){  
                
                double distanciaPatio = 0;
                
                // The over-distance list is rebuilt on every call, so it matches the current
                // assignment when realocarArvoresPatio reads it.
                patio.getArvoresInviaveis().clear();
                
                for(Arvore arvore: patio.getArvores()){
                    
                    double distancia = instancia.getDistancias()[arvore.getId()-1][patio.getId()-1];
                    
                    // The test is strictly greater, so a tree exactly at the flexed limit is
                    // neither penalised nor listed.
                    if(distancia>distanciaMaxima){
                        diferencaDistancia += distancia - distanciaMaxima;
                        patio.addArvoreInviavel(arvore);
                    }
                    
                     distanciaPatio += distancia;
                }
                
                patio.setFO(distanciaPatio/patio.getArvores().size());
                distanciaTotal += distanciaPatio;
            
                // Uses the patio's stored volume rather than recomputing it from its trees, so
                // callers must keep getVolume in step with the tree list.
                if(patio.getVolume()>volumeMaximo){
                    diferencaVolume += patio.getVolume()-volumeMaximo; 
                }
            }
            
            // Viable only when both excesses are exactly zero; any positive overshoot makes it not
            // viable.
            sol.setViavel((diferencaDistancia+diferencaVolume)==0);
            
            distanciaTotal += instancia.getPenalizacao()*(diferencaDistancia + diferencaVolume);
            sol.setFO(distanciaTotal);
            
            return sol;
            
        }catch (Exception e){
            throw new Exception(e.toString());
        }
    }
    
    /**
     * Allocates in two phases. In phase one, each patio in list order takes trees from its own
     * order row until its volume reaches base capacity, so earlier patios get first pick. In phase
     * two, each tree still unmarked goes to the nearest patio with room under the flexed limit,
     * and a tree that fits nowhere is left out of every patio.
     */
    public Solucao alocaArvoresPatio(Instancia instancia, Solucao solucao) throws Exception{
        try{
            
            inicializaSel(instancia.getQtdeArvores());
            
            Solucao sol = new Solucao();            
            
            // Old assignments and over-distance lists are cleared before refilling.
            for(Patio p:solucao.getPatios()){
                p.getArvores().clear();
                p.getArvoresInviaveis().clear();
                sol.addPatio(p);
            } 
                        
            double volumeMaximo = instancia.getCapacidadePatio() + (instancia.getCapacidadePatio()*instancia.getFlexCapacidade()/100);
            double distanciaMaxima = instancia.getDistanciaMaximaArraste() + (instancia.getDistanciaMaximaArraste()*instancia.getFlexDistancia()/100);
            
            for(Patio patio: sol.getPatios()){
           
                patio.setVolume(0);
                int j = 0;                
                               
                // The loop stops at base capacity, but a tree is accepted up to the flexed limit.
                // With capacity 100 and flex 10, a patio at 95 takes a tree of 12 because 107 <
                // 110, and the loop then ends because 107 >= 100.
                while(patio.getVolume()<instancia.getCapacidadePatio() && j < instancia.getQtdeArvores()){
                
                    Arvore arv = null;                
                    double distancia;
                    // Skips trees already taken by earlier patios. j is never reset, so this patio
                    // never reconsiders a tree it has rejected.
                    do{
                        
                        arv = instancia.getListaArvore().get(instancia.getOrdemDistanciasPatioArvores()[patio.getId()-1][j]);
                        distancia = instancia.getDistancias()[arv.getId()-1][patio.getId()-1];
                        j++;
                        
                    }while(getSel(arv.getId()-1) && j<instancia.getQtdeArvores());
                    
                    // The skip loop can stop on a taken tree when the row runs out, which is why
                    // the mark is checked again. The volume test uses strict < against the flexed
                    // limit, while the distance test allows equality.
                    if(!getSel(arv.getId()-1) && (patio.getVolume()+arv.getVolumeEq())<volumeMaximo && distancia <= distanciaMaxima){
                        patio.setVolume(patio.getVolume()+arv.getVolumeEq());
                        marcaSel(arv.getId()-1);
                        patio.addArvore(arv);
                    }
                }
            }
            
            // Handles leftovers in tree-list order, checking only capacity and no longer the
            // distance cap. getSel(i) and get(i) assume that the tree at list position i has id
            // i+1.
            for(int i=0; i<instancia.getQtdeArvores(); i++){
                if(!getSel(i)){
                    
                    double distanciaMenor = Double.POSITIVE_INFINITY;

                    int pPatio = -1;
                    Arvore arv = instancia.getListaArvore().get(i);                    

                    int j=0;
                    for(Patio patio: sol.getPatios()){
                        
                        double distancia = instancia.getDistancias()[arv.getId()-1][patio.getId()-1];
                        
                        // Strict < means a tie on distance goes to the earlier patio.
                        if(distancia < distanciaMenor && (patio.getVolume()+arv.getVolumeEq())<volumeMaximo){
                            distanciaMenor = distancia;
                            pPatio = j;
                        }
                        j++;
                    }
                    
                    // pPatio stays -1 when no patio has room; the tree then stays unmarked and
                    // unassigned.
                    if(pPatio!=-1){
                        sol.getPatios().get(pPatio).setVolume(sol.getPatios().get(pPatio).getVolume()+arv.getVolumeEq());
                        marcaSel(arv.getId()-1);

                        sol.getPatios().get(pPatio).addArvore(arv);
                    }
                }                        
            }            
            
            return sol;
            
        }catch (Exception e){
            throw new Exception(e.toString());
        }
    }
    
    
    /**
     * Every tree goes to its nearest patio, with no capacity or distance limit and no marks.
     * Each patio's volume starts from 0, as in alocaArvoresPatioV3.
     */
    public Solucao alocaArvoresPatioSR(Instancia instancia, Solucao solucao) throws Exception{
        try{
           
            Solucao sol = new Solucao();
            
            for(Patio p:solucao.getPatios()){
                p.getArvores().clear();
                p.getArvoresInviaveis().clear();
                p.setVolume(0);
                sol.addPatio(p);
            } 
                
            for(int i=0; i<instancia.getQtdeArvores(); i++){
               
                double distanciaMenor = Double.POSITIVE_INFINITY;
                
                int pPatio = -1;
                Arvore arv = instancia.getListaArvore().get(i);                    

                int j=0;
                for(Patio patio: sol.getPatios()){
                    double distancia = instancia.getDistancias()[arv.getId()-1][patio.getId()-1];
                    // Strict < keeps the earliest patio on ties, and pPatio stays -1 only when
                    // there are no patios or no distance compares below infinity.
                    if(distancia < distanciaMenor){
                        distanciaMenor = distancia;
                        pPatio = j;
                    }
                    j++;
                }
                
                if(pPatio!=-1){
                    // Volume is still accumulated, so a later calculaFO can penalise overfull
                    // patios.
                    sol.getPatios().get(pPatio).setVolume(sol.getPatios().get(pPatio).getVolume()+arv.getVolumeEq());
                    sol.getPatios().get(pPatio).addArvore(arv);
                }               
            }
            return sol;
            
        }catch (Exception e){
            throw new Exception(e.toString());
        }
    }
    
    //alocaArvoresPatio com capacidade um pouco inferior na alocacao inicial
    public Solucao alocaArvoresPatioV2(Instancia instancia, Solucao solucao) throws Exception{
        try{
            
            inicializaSel(instancia.getQtdeArvores());
            
            Solucao sol = new Solucao();            
            for(Patio p:solucao.getPatios()){
                p.getArvores().clear();
                p.getArvoresInviaveis().clear();
                sol.addPatio(p);
            } 
            
            //Versao Reduzida para Captura inicial
            double capacidadePatio = instancia.getCapacidadePatio() - instancia.getCapacidadePatio()*0.20; 
                        
            // Phase one works with 80% of capacity: capacity 100 with flex 10 gives a loop bound
            // of 80 and an acceptance limit of 88. Phase two still uses the full 110, which leaves
            // room for the leftover trees.
            double volumeMaximoInicial = capacidadePatio + (capacidadePatio*instancia.getFlexCapacidade()/100);
            double volumeMaximo = instancia.getCapacidadePatio() + (instancia.getCapacidadePatio()*instancia.getFlexCapacidade()/100);
            double distanciaMaxima = instancia.getDistanciaMaximaArraste() + (instancia.getDistanciaMaximaArraste()*instancia.getFlexDistancia()/100);
            
            for(Patio patio: sol.getPatios()){
           
                patio.setVolume(0);
                int j = 0;                
                               
                while(patio.getVolume()<capacidadePatio && j < instancia.getQtdeArvores()){
                
                    Arvore arv = null;                
                    double distancia;
                    do{
                        
                        arv = instancia.getListaArvore().get(instancia.getOrdemDistanciasPatioArvores()[patio.getId()-1][j]);
                        distancia = instancia.getDistancias()[arv.getId()-1][patio.getId()-1];
                        j++;
                        
                    }while(getSel(arv.getId()-1) && j<instancia.getQtdeArvores());
                    
                    if(!getSel(arv.getId()-1) && (patio.getVolume()+arv.getVolumeEq())<volumeMaximoInicial && distancia <= distanciaMaxima){
                        patio.setVolume(patio.getVolume()+arv.getVolumeEq());
                        marcaSel(arv.getId()-1);
                        patio.addArvore(arv);
                    }
                }
            }
            
            for(int i=0; i<instancia.getQtdeArvores(); i++){
                if(!getSel(i)){
                    
                    double distanciaMenor = Double.POSITIVE_INFINITY;

                    int pPatio = -1;
                    Arvore arv = instancia.getListaArvore().get(i);
                    
                    int j=0;
                    for(Patio patio: sol.getPatios()){
                        
                        double distancia = instancia.getDistancias()[arv.getId()-1][patio.getId()-1];
                        
                        if(distancia < distanciaMenor && (patio.getVolume()+arv.getVolumeEq())<volumeMaximo){
                            distanciaMenor = distancia;
                            pPatio = j;
                        }
                        j++;
                    }
                    
                    if(pPatio!=-1){
                        sol.getPatios().get(pPatio).setVolume(sol.getPatios().get(pPatio).getVolume()+arv.getVolumeEq());
                        marcaSel(arv.getId()-1);
                        sol.getPatios().get(pPatio).addArvore(arv);
                    }
                }                        
            }
                        
            return sol;
            
        }catch (Exception e){
            throw new Exception(e.toString());
        }
    }
    
    /**
     * Allocates in rounds. In each round, every patio in list order takes a run of trees from its
     * order row, starting at position Referencia. Rounds repeat while some patio took a tree and
     * unmarked trees remain. Any leftovers then go to the nearest patio with room, as in
     * alocaArvoresPatio.
     */
    public Solucao alocaArvoresPatioV3(Instancia instancia, Solucao solucao) throws Exception{
        try{
                        
            inicializaSel(instancia.getQtdeArvores());
            
            Solucao sol = new Solucao();            
            for(Patio p:solucao.getPatios()){
                p.getArvores().clear();
                p.getArvoresInviaveis().clear();
                p.setVolume(0);
                sol.addPatio(p);
            } 
                        
            double volumeMaximo = instancia.getCapacidadePatio() + (instancia.getCapacidadePatio()*instancia.getFlexCapacidade()/100);
            double distanciaMaxima = instancia.getDistanciaMaximaArraste() + (instancia.getDistanciaMaximaArraste()*instancia.getFlexDistancia()/100);
                        
            // The index of the first unmarked tree, reused as the starting position in every
            // patio's order row.
            int Referencia = 0;           
            boolean continua = true;
            
            //Referencia -1: todas as arvores ja foram alocadas
            while(Referencia >= 0 && Referencia < instancia.getQtdeArvores() && continua){
                // Reset at the start of each round and set again only when some patio takes a
                // tree, so a round with no additions ends the loop.
                continua = false;
            
                for(Patio patio: sol.getPatios()){

                    int j = Referencia;
                    boolean arvSelecionada = false;
                    boolean inviavel = false;
                                                                
                    // Runs until both flags are set or the row ends. An unfit tree met before any
                    // selection does not stop the scan, and neither does a selection made before
                    // any unfit tree.
                    while((arvSelecionada==false || inviavel==false) && j<instancia.getQtdeArvores()){

                        Arvore arv = null;                
                        double distancia;
                        
                        do{
                            
                            arv = instancia.getListaArvore().get(instancia.getOrdemDistanciasPatioArvores()[patio.getId()-1][j]);
                            distancia = instancia.getDistancias()[arv.getId()-1][patio.getId()-1];
                            j++;
                            
                        }while(getSel(arv.getId()-1) && j<instancia.getQtdeArvores());

                        // When the skip loop reaches the row end, inviavel is set without testing
                        // the tree just fetched, which ends this patio's scan. A tree whose
                        // addition lands exactly on the volume limit passes neither test below, so
                        // the scan moves on to the next tree.
                        if(j>=instancia.getQtdeArvores())
                            inviavel=true;
                                
                        else if((patio.getVolume()+arv.getVolumeEq())<volumeMaximo && distancia <= distanciaMaxima){
                            
                            patio.setVolume(patio.getVolume()+arv.getVolumeEq());
                            marcaSel(arv.getId()-1);
                            patio.addArvore(arv);
                            
                            continua = true;
                            arvSelecionada=true;
                        }
                        
                        else if((patio.getVolume()+arv.getVolumeEq())>volumeMaximo || distancia>distanciaMaxima)
                            inviavel=true;                        
                    }                    
                }
                
                // Becomes -1 once every tree is marked, which ends the rounds and skips the
                // leftover pass.
                Referencia = getFree(instancia.getQtdeArvores());
            }
            
            // Also reached when a round adds nothing while trees are still free; the leftover pass
            // then ignores the distance cap.
            if(Referencia!=-1){
                for(int i=0; i<instancia.getQtdeArvores(); i++){
                    if(!getSel(i)){

                        double distanciaMenor = Double.POSITIVE_INFINITY;

                        int pPatio = -1;
                        Arvore arv = instancia.getListaArvore().get(i);                    

                        int j=0;
                        for(Patio patio: sol.getPatios()){

                            double distancia = instancia.getDistancias()[arv.getId()-1][patio.getId()-1];

                            if(distancia < distanciaMenor && (patio.getVolume()+arv.getVolumeEq())<volumeMaximo){
                                distanciaMenor = distancia;
                                pPatio = j;
                            }
                            j++;
                        }

                        if(pPatio!=-1){
                            sol.getPatios().get(pPatio).setVolume(sol.getPatios().get(pPatio).getVolume()+arv.getVolumeEq());
                            marcaSel(arv.getId()-1);

                            sol.getPatios().get(pPatio).addArvore(arv);
                        }
                    }
                }
            }
            
            return sol;
            
        }catch (Exception e){
            throw new Exception(e.toString());
        }
    }
        
    /**
     * Repairs trees that the last calculaFO listed as over-distance. Each one moves to its nearest
     * patio if that patio has room under the flexed capacity. Otherwise it is swapped with the
     * tree in that patio that lies closest to the tree's current patio. The result is rescored and
     * returned only if its FO is strictly below the input's stored FO.
     */
    public Solucao realocarArvoresPatio(Instancia instancia, Solucao solucao) throws Exception{
        try{
            
            Solucao sol = new Solucao();
            sol = sol.aceita(solucao);
             
            double volumeMaximo = instancia.getCapacidadePatio() + (instancia.getCapacidadePatio()*instancia.getFlexCapacidade()/100);
                                    
            // The nearest-patio scan for each inviable tree sets both of these before they are
            // read, provided distances are finite.
            Patio pMaisProximo = null;
            int iPatio = 0;
                                    
            for(int i=0; i<sol.getPatios().size(); i++){
                
                Patio patio = sol.getPatios().get(i);
                
                for(int j=0; j<patio.getArvoresInviaveis().size(); j++){
                                        
                    double distanciaMenor = Double.POSITIVE_INFINITY;
                    Arvore arvInviavel = new Arvore(patio.getArvoresInviaveis().get(j));
                                                         
                    //obtem a posicao da arvore inviavel na lista do patio
                    int iInviavel = -1;
                    // There is no break, so with duplicate ids the last position wins. A result of
                    // -1 means the tree is no longer in this patio, for example because it was
                    // swapped out earlier in this pass.
                    for(int n=0; n<sol.getPatios().get(i).getArvores().size(); n++){
                        if(sol.getPatios().get(i).getArvores().get(n).getId()==arvInviavel.getId())
                            iInviavel = n;
                    }
                    
                    if(iInviavel!=-1){
                        
                        // All patios are scanned, including patio i, so the nearest patio can be
                        // the tree's own; a move then only reorders its list.
                        for(int k=0; k<sol.getPatios().size(); k++){
                            
                            Patio patioAloc = sol.getPatios().get(k);

                            double distancia = instancia.getDistancias()[arvInviavel.getId()-1][patioAloc.getId()-1];

                            if(distancia < distanciaMenor){
                                distanciaMenor = distancia;
                                pMaisProximo = patioAloc;
                                iPatio = k;
                            }
                        }

                        // Appends the tree to the nearest patio and removes it by the index found
                        // above, adjusting both volumes so calculaFO's volume test stays
                        // consistent.
                        if(pMaisProximo.getVolume()+arvInviavel.getVolumeEq()<volumeMaximo){
                            pMaisProximo.addArvore(arvInviavel);
                            pMaisProximo.setVolume(pMaisProximo.getVolume()+arvInviavel.getVolumeEq());
                            patio.getArvores().remove(iInviavel);
                            patio.setVolume(patio.getVolume()-arvInviavel.getVolumeEq());
                        }else{ //patio mais proximo sem capacidade: troca de arvores
                                                       
                            // Swaps the two trees in place and shifts each volume by their
                            // difference. Example: sending out 5 and taking in 3 lowers the origin
                            // patio by 2 and raises the other by 2. Neither side's capacity is
                            // checked.
                            int iTroca = 0;
                            distanciaMenor = Double.POSITIVE_INFINITY;
                            Arvore arvTroca = null;
                            
                            for(int m=0; m<sol.getPatios().get(iPatio).getArvores().size(); m++){

                                Arvore arvJ = sol.getPatios().get(iPatio).getArvores().get(m);
                                
                                double distancia = instancia.getDistancias()[arvJ.getId()-1][patio.getId()-1];
                                
                                if(distancia < distanciaMenor){
                                    distanciaMenor = distancia;
                                    arvTroca = new Arvore(arvJ);
                                    iTroca = m;
                                }
                            }
                                                         
                            //atualiza o patio com a troca de arvores
                            sol.getPatios().get(i).setVolume(sol.getPatios().get(i).getVolume() - arvInviavel.getVolumeEq() + arvTroca.getVolumeEq());
                            sol.getPatios().get(i).getArvores().set(iInviavel, arvTroca);
                            
                            sol.getPatios().get(iPatio).setVolume(sol.getPatios().get(iPatio).getVolume() + arvInviavel.getVolumeEq() - arvTroca.getVolumeEq());
                            sol.getPatios().get(iPatio).getArvores().set(iTroca, arvInviavel);
                            
                        }
                    }
                }
            }
            
            // Rescoring also rebuilds every over-distance list, so the moved trees are judged
            // again.
            sol = calculaFO(instancia, sol);
            
            // Strict <, so an equal FO keeps the input.
            if(sol.getFO() < solucao.getFO())
                return sol;
            else
                return solucao;
            
        }catch (Exception e){
            throw new Exception(e.toString());
        }
    }
    
    /**
     * Relocates patio sites. A patio with any tree more than 20% away from its mean distance is
     * tried at every unused location, keeping its trees and volume. The location with the lowest
     * penalised FO replaces it. Because the marks track used locations, two patios never move onto
     * the same site in one pass.
     */
    public Solucao realocarPatios(Instancia instancia, Solucao solucao) throws Exception{
        try{
            
            // Here pontosSel is sized by the patio count and marks locations, not trees.
            inicializaSel(instancia.getQtdePatios());
            
            Solucao sol = new Solucao();
            sol = sol.aceita(solucao);
            marcaPontosSel(sol);
            
            // Starts from the input's stored FO, so that value must be current; only strict
            // improvements over it are kept.
            double oldFO = sol.getFO();
                                
            for(int i=0; i<sol.getPatios().size(); i++){
                
                boolean avaliar = false;
                
                Patio patio = sol.getPatios().get(i);
                
                // Compares against the patio FO set by the last calculaFO, which is the patio's
                // mean tree distance. With a mean of 100, any tree outside 80 to 120 triggers
                // evaluation.
                for(Arvore arvore : patio.getArvores()){
                    double distancia = instancia.getDistancias()[arvore.getId()-1][patio.getId()-1]; 
                    
                    //se estiver afastada 20% da FO o patio deve ser avaliado
                    if(distancia > patio.getFO()+patio.getFO()*0.2 || distancia < patio.getFO()-patio.getFO()*0.2){
                        avaliar = true;
                        break;
                    }
                }
                
                if(avaliar){
                                        
                    int melhorPatio = patio.getId()-1;
                    int oldPatio = melhorPatio;
                    Patio patioMelhor = patio;
                    
                    for(int j = 0; j<instancia.getQtdePatios();j++){
                        
                        if(!getSel(j)){                            
                            
                            // A Patio built from location j receives the current trees and volume,
                            // and calculaFO then measures distances from that location.
                            Patio newPatio = new Patio(instancia.getListaPatio().get(j));
                            newPatio.setArvores(patio.getArvores());
                            newPatio.setVolume(patio.getVolume());
                            
                            sol.getPatios().set(i, newPatio);
                            sol = calculaFO(instancia, sol);
                            
                            // oldFO carries over between patios, so each later patio must beat the
                            // best FO found so far.
                            if(sol.getFO()<oldFO){
                                oldFO = sol.getFO();
                                melhorPatio = j;                                
                                patioMelhor = newPatio;
                            }
                        }
                    }
                    
                    // Puts back the best candidate, or the original patio if nothing improved, and
                    // rescoring restores its FO and over-distance list.
                    sol.getPatios().set(i, patioMelhor);
                    sol = calculaFO(instancia, sol);
                    
                    // Unmarks before marking: when no candidate improved, both indices are equal
                    // and the location stays marked.
                    desmarcaSel(oldPatio);
                    marcaSel(melhorPatio);
                }
            }
            
            return sol;
            
        }catch (Exception e){
            throw new Exception(e.toString());
        }
    }
    
}
