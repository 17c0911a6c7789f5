/*
 * Holds one candidate solution: its patios in position order, its FO and whether it is viable.
 * aceita returns a deep copy of its argument, so search code writes sol = sol.aceita(x).
 */
package classes;

import java.util.ArrayList;

public class Solucao {
    private ArrayList<Patio> patios=new ArrayList<>();
    private double FO;
    private boolean viavel;

    public Solucao() {
    }
    
    public Solucao(Solucao cloneSol) {
        this.FO=cloneSol.FO;
        this.viavel=cloneSol.viavel;
        // cópia profunda dos pátios e de suas árvores
        for (Patio p:cloneSol.patios)
            this.patios.add(new Patio(p));
    }

    public ArrayList<Patio> getPatios() {
        return patios;
    }

    public void setPatios(ArrayList<Patio> patios) {
        this.patios = patios;
    }

    public double getFO() {
        return FO;
    }

    public void setFO(double FO) {
        this.FO=FO;
    }

    public boolean isViavel() {
        return viavel;
    }

    public void setViavel(boolean viavel) {
        this.viavel = viavel;
    }
    
    public void addPatio(Patio patio) throws Exception {
        try {
            this.getPatios().add(patio);
        } catch (Exception e) {
            throw new Exception(e.toString());
        }
    }
    
    /**
     * The result never depends on this object, so the returned value must be assigned, or the copy
     * is lost.
     */
    public Solucao aceita(Solucao cloneSol){
        return new Solucao(cloneSol);
    }
}
