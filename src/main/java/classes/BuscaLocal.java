/*
 * Single-method contract mapping an instance, solution and ITMAX to a Solucao.
 */
package classes;

public interface BuscaLocal {
    public abstract Solucao buscaLocal(Instancia instancia, Solucao solucao, int ITMAX) throws Exception;
    
}
