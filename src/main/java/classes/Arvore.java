/*
 * Plain data holder for one tree: four integer identifiers (id, upa, ut, codArvore), an equivalent
 * volume and x/y coordinates, with getters and setters. Other classes index distance tables by
 * id-1, so id is expected to start at 1.
 */
package classes;

public class Arvore{
    
    private int id, upa, ut, codArvore;
    private double volumeEq, x, y;

    public Arvore(){}
    
    /**
     * Copies each field one by one. Every field is a primitive, so the copy shares no state with
     * cloneArv, and later setters on either one leave the other unchanged.
     */
    public Arvore(Arvore cloneArv){
        
        this.id         = cloneArv.id;
        this.upa        = cloneArv.upa;
        this.ut         = cloneArv.ut;
        this.codArvore  = cloneArv.codArvore;    
        this.volumeEq   = cloneArv.volumeEq;
        this.x          = cloneArv.x;    
        this.y          = cloneArv.y;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUpa() {
        return upa;
    }

    public void setUpa(int upa) {
        this.upa = upa;
    }

    public int getUt() {
        return ut;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }

    public int getCodArvore() {
        return codArvore;
    }

    public void setCodArvore(int codArvore) {
        this.codArvore = codArvore;
    }

    public double getVolumeEq() {
        return volumeEq;
    }

    public void setVolumeEq(double volumeEq) {
        this.volumeEq = volumeEq;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    
}
