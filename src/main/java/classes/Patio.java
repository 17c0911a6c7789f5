/*
 * Holds one patio: its id, name, coordinates, volume and FO, plus two tree lists, the trees
 * allowed at it and the trees not allowed. The copy constructor is what makes a Solucao copy deep,
 * and both remove methods match trees by id rather than by reference.
 */
package classes;

import java.util.ArrayList;

public class Patio {
    private int id;
    private String nome;
    private double x, y, volume, FO;
    private ArrayList<Arvore> arvores=new ArrayList<>(); //Lista de ?rvores (permitidas) associadas a um p?tio
    private ArrayList<Arvore> arvoresInviaveis=new ArrayList<>(); //Lista de ?rvores (n?o permitidas) associadas a um p?tio
    
    public Patio() {
    }
    
    /**
     * Builds each list again from new Arvore copies, so later adds or removes on the copy leave
     * the source's lists untouched.
     */
    public Patio(Patio cloneP) {
        this.id=cloneP.id;
        this.nome=cloneP.nome;
        this.x=cloneP.x;
        this.y=cloneP.y;
        this.volume=cloneP.volume;
        this.FO=cloneP.FO;
        for (Arvore arv:cloneP.arvores)
            this.arvores.add(new Arvore(arv));
        for (Arvore arvI:cloneP.arvoresInviaveis)
            this.arvoresInviaveis.add(new Arvore(arvI));
    }   
    
    /**
     * MetodoBuscaLocal restores a patio with getListaPatio().get(id-1), so ids there must be
     * one-based positions in the instance's patio list.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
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

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getFO() {
        return FO;
    }

    public void setFO(double FO) {
        this.FO = FO;
    }

    public ArrayList<Arvore> getArvores() {
        return arvores;
    }

    /**
     * Stores the list it is given, not a copy, so the caller and this patio then share it.
     */
    public void setArvores(ArrayList<Arvore> arvores) {
        this.arvores = arvores;
    }
    public void addArvore(Arvore arvore) {
        this.getArvores().add(arvore);
    }
    /**
     * Removes every tree whose id equals the argument's id and returns true only if at least one
     * was removed.
     */
    public boolean removeArvore(Arvore arvore) {

        return this.getArvores().removeIf(p->p.getId()==arvore.getId());
    }

    public ArrayList<Arvore> getArvoresInviaveis() {
        return arvoresInviaveis;
    }

    public void setArvoresInviaveis(ArrayList<Arvore> arvoresInviaveis) {
        this.arvoresInviaveis = arvoresInviaveis;
    }
    public void addArvoreInviavel(Arvore arvore) {
        this.getArvoresInviaveis().add(arvore);
    }
    public boolean removeArvoreInviavel(Arvore arvore) {

        return this.getArvoresInviaveis().removeIf(p->p.getId()==arvore.getId());
    }
}
