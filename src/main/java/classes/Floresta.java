package classes;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Loads trees, patios and distances from whitespace-separated text files, and derives the distance
 * tables and nearest-first orderings that Instancia keeps.
 */
public class Floresta {
    
    /**
     * Leitura do arquivo de árvores relativo ao Inventário Florestal georeferenciado
     * 
     * @param caminho - caminho aonde se encontra o arquivo a ser lido
     * @return ArrayList<Arvore> - Arrays das árvores importadas para o sistema.
     * @throws java.io.FileNotFoundException - Caso o arquivo não exista uma execção será lançada
     * @throws Exception - Caso os dados do arquivo não correspondam a uma árvore uma exceção genérica será lançada
     */
    public ArrayList<Arvore> ImportarArvores(String caminho) throws FileNotFoundException, Exception{
      // Any failure, including a missing file, reaches the caller as a plain Exception whose
      // message is the original's toString(), so the specific exception type is lost.
      try (Scanner arquivo = new Scanner(new FileReader(caminho))) {  
      ArrayList<Arvore> listaArvore = new ArrayList<>();  
        listaArvore.clear();
        // Scanner splits on whitespace, so no field may contain spaces. Each record is exactly
        // eight tokens, and a short last record ends in NoSuchElementException.

        // An empty file fails here with NoSuchElementException.
        arquivo.nextLine(); //Pula o cabeçalho
        while (arquivo.hasNext()) {
            Arvore newArvore = new Arvore();

            newArvore.setId(Integer.parseInt(arquivo.next()));
            newArvore.setUpa(Integer.parseInt(arquivo.next()));
            newArvore.setUt(Integer.parseInt(arquivo.next()));
            newArvore.setCodArvore(Integer.parseInt(arquivo.next()));
            // Double.parseDouble expects a dot as the decimal separator whatever the locale.
            newArvore.setVolumeEq(Double.parseDouble(arquivo.next()));
            arquivo.next(); //Ignora a coluna seguinte
            newArvore.setX(Double.parseDouble(arquivo.next()));
            newArvore.setY(Double.parseDouble(arquivo.next()));
            
            listaArvore.add(newArvore);
        }
        arquivo.close();        

        return listaArvore;
         }
         catch (Exception e){
            throw new Exception (e.toString());
        }
    }
     
    /**
     * Leitura do arquivo de patios para gerar a lista de patios lidos
     * 
     * @param caminho - caminho aonde se encontra o arquivo a ser lido
     * @return ArrayList<Patio>- Array de todos os patios a serem utilizados
     * @throws java.io.FileNotFoundException - Caso o arquivo não exista será apresentada a Expção
     * @throws Exception - Caso seja encontrada uma linha que não corresponda a um patio um Expção genérica será lançada
     */
    public ArrayList<Patio> ImportarPatios (String caminho) throws FileNotFoundException, Exception {      
        try (Scanner arquivo = new Scanner(new FileReader(caminho))) {
            ArrayList<Patio> listaPatio = new ArrayList<>();
            listaPatio.clear();

            arquivo.nextLine();     //Ignora o cabeçalho
            while (arquivo.hasNext()){          
                Patio newPatio = new Patio();
            
                newPatio.setId(Integer.parseInt(arquivo.next()));
                // The name is a single token, so a name with a space shifts every later field of
                // the file.
                newPatio.setNome(arquivo.next());
                newPatio.setX(Double.parseDouble(arquivo.next()));
                newPatio.setY(Double.parseDouble(arquivo.next()));
                
                listaPatio.add(newPatio);         
            }

            arquivo.close();    
            return listaPatio;
        }catch (Exception e){
            throw new Exception (e.toString());
        }
    }
    
    /**
     * Leitura do arquivo de distâncias entre árvores e patios
     * 
     * @param caminho - caminho aonde se encontra o arquivo a ser lido
     * @param arvores - número de árvores existentes na instância
     * @param patios  - número de patios existentes na instância
     * @return  double[][] - retorna as distâncias encontradas separadas por fuste e por patio
     * @throws FileNotFoundException - Caso o arquivo não exista esta exceção será lançada
     */
    public double[][] ImportarDistancias(String caminho, int arvores, int patios) throws FileNotFoundException{
        double distancias[][] = new double[arvores][patios];
        // This method has no wrapper, so FileNotFoundException and parse errors reach the caller
        // with their own types. The file is closed on those errors too.
        try (Scanner arquivo = new Scanner(new FileReader(caminho))) {
        
        arquivo.nextLine();     //Ignora o cabeçalho
        while (arquivo.hasNext()){
            Integer.parseInt(arquivo.next()); //Valida e ignora o id
            int codArvore = Integer.parseInt(arquivo.next());
            int codPatio = Integer.parseInt(arquivo.next());
            double distancia = Double.parseDouble(arquivo.next());
            
            // Codes are 1-based. A code of 0 or above the given counts throws
            // ArrayIndexOutOfBoundsException. Pairs absent from the file stay 0.0, and a repeated
            // pair keeps the last value read.
            distancias[codArvore-1][codPatio-1] = distancia;            
        }
        
        arquivo.close();
        return distancias;     
        }
    }
    
    /**
     * Encontra a menor distância Y entre todas as árvores
     * 
     * @param ListaArvore - lista de árvores presentes na instância
     * @return  double - Retorna a menor das distâncias do eixo Y encontrada para uma árvore
     */
    public double menorDistancia (ArrayList<Arvore> ListaArvore){
        if (ListaArvore.size()>0){                
            // Starts above any Y, so a Y of 0 counts like any other: for Ys 5, 0, 3 the result is 0.
            double menorY = Double.POSITIVE_INFINITY;

            for(Arvore fuste: ListaArvore){
                if (fuste.getY()<menorY){
                    menorY = fuste.getY();
                }
            }

            return menorY;
        }
        // -1 marks an empty list.
        return -1;
    }
        
    /**
     * Encontra a menor distância Y entre todas as árvores da lista, caso "qtdeArvores" seja positivo
     * 
     * @param ListaArvore - lista de árvores presentes na instância
     * @param qtdeArvores - Número de árvores da instância
     * @return  double - Retorna a menor das distâncias do eixo Y encontrada para uma árvore
     */
    public double menorDistancia (ArrayList<Arvore> ListaArvore, int qtdeArvores){
        // Only qtdeArvores is checked, not the list, so an empty list with a positive count
        // returns POSITIVE_INFINITY.
        if (qtdeArvores>0){                
            double menorY = Double.POSITIVE_INFINITY;

            for(Arvore fuste: ListaArvore){
                if (fuste.getY()<menorY){
                    menorY = fuste.getY();
                }
            }

            return menorY;
        }
        return -1;
    }
    
    /**
     * Realiza o cálculo da distância euclidiana entre as árvores e os patios
     * 
     * @param listaArvore - lista das árvores da instância
     * @param listaPatio - lista dos patios da instancia
     * @param nArvores - Número de árvores na instância 
     * @param nPatios - Número de patios na instância
     * @return double[][] - distâncias separadas por árvore e por patio
     */
    public double[][] CalculaDistancia(ArrayList<Arvore> listaArvore, ArrayList<Patio> listaPatio,int nArvores, int nPatios ){
        // Rows follow list order, so listaArvore must not hold more than nArvores trees and
        // listaPatio needs at least nPatios patios. Example: tree (0,0) and patio (3,4) give 5.0.
        double[][] distancias = new double[nArvores][nPatios];
        int i = 0;
        
        for (Arvore arv : listaArvore){            
            for(int j=0;j<nPatios; j++){
                Patio patio = listaPatio.get(j);
                double distancia = Math.sqrt(Math.pow((arv.getX()-patio.getX()),2)+Math.pow((arv.getY()-patio.getY()),2));
                
                distancias[i][j] = distancia;
            }
            i++;
        }
        
        return distancias;
    }
    
    public double[][] CalculaDistanciaPatios( ArrayList<Patio> listaPatio,int nPatios ){
        // The result is symmetric, with a zero diagonal.
        double[][] distancias = new double[nPatios][nPatios];
        int i = 0;
        
        for (Patio p1 : listaPatio){                
            for(int j=0;j<nPatios; j++){
                Patio p2 = listaPatio.get(j);
                double distancia = Math.sqrt(Math.pow((p1.getX()-p2.getX()),2)+Math.pow((p1.getY()-p2.getY()),2));
                
                distancias[i][j] = distancia;
            }
            i++;
        }
        
        return distancias;
    }
    
    public int[][] OrdenaDistanciaPatioArvores( Instancia instancia){
        // One buffer is reused for every patio; it is fully overwritten before each sort.
        double[] distanciasOrder = new double[ instancia.getQtdeArvores() ];
        int[][] arvoresOrder = new int[instancia.getQtdePatios()][instancia.getQtdeArvores()];
        
        for( int i=0; i < instancia.getQtdePatios(); i++ ){
            for( int j=0; j < instancia.getQtdeArvores(); j++ ){
                // distancias is [tree][patio], so column i is read here. Row i of the result lists
                // 0-based tree indices nearest first: distances 7, 2, 5 give 1, 2, 0.
                distanciasOrder[j] = instancia.getDistancias()[j][i];
                arvoresOrder[i][j] = j;
            }
            
            // Needs at least one tree: with a count of 0 the sort reads v[0] of an empty array.
            quickSort(distanciasOrder, arvoresOrder[i], 0, instancia.getQtdeArvores()-1);
        }
        
        return arvoresOrder;
    }
    
    public int[][] OrdenaDistanciaPatioPatios( Instancia instancia){
        double[] distanciasOrder = new double[ instancia.getQtdePatios() ];
        int[][] patiosOrder = new int[instancia.getQtdePatios()][instancia.getQtdePatios()];
        
        for( int i=0; i < instancia.getQtdePatios(); i++ ){
            for( int j=0; j < instancia.getQtdePatios(); j++ ){
                // Patio i has distance 0 to itself, so it comes first unless another patio ties at
                // 0.
                distanciasOrder[j] = instancia.getDistanciasPatios()[i][j];
                patiosOrder[i][j] = j;
            }
            
            quickSort(distanciasOrder, patiosOrder[i], 0, instancia.getQtdePatios()-1);
        }
        
        return patiosOrder;
    }
    
    public int[][] OrdenaDistanciaArvorePatios( Instancia instancia){
        double[] distanciasOrder = new double[ instancia.getQtdePatios() ];
        int[][] patiosOrder = new int[instancia.getQtdeArvores()][instancia.getQtdePatios()];
        
        for( int i=0; i < instancia.getQtdeArvores(); i++ ){
            for( int j=0; j < instancia.getQtdePatios(); j++ ){
                // Row i gives 0-based patio indices, nearest first, for tree i.
                distanciasOrder[j] = instancia.getDistancias()[i][j];
                patiosOrder[i][j] = j;
            }
            
            quickSort(distanciasOrder, patiosOrder[i], 0, instancia.getQtdePatios()-1);
        }
        
        return patiosOrder;
    }
    
    /**
     * Sorts v ascending over [esquerda, direita] and applies every swap to vInd too, so vInd keeps
     * each value's original index. Tied values end in no fixed order.
     */
    private void quickSort(double[] v, int[] vInd, int esquerda, int direita) {
        // Parâmetros esquerda e direita identificam o fatiamento do vetor.
        // Na primeira chamada, o fatiamento considera o vetor completo:
        // esquerda = 0 e direita = nElementos-1.
        int esq = esquerda;
        int dir = direita;
        // Integer division picks the middle: for the range 0..4 the pivot is v[2].
        double pivo = v[(esq + dir) / 2];
        // obtém o valor do pivo (o meio do fatiamento)

        while (esq <= dir) {            
            while (v[esq] < pivo) {
               esq++; // Move para direita enquanto o valor em v[esq] for menor que o pivo
            }
            while (v[dir] > pivo) {
               dir--; // Move para esquerda enquanto o valor em v[dir] for maior que o pivo
            }
            if (esq <= dir) {
                double troca = v[esq]; // realiza troca
                v[esq] = v[dir];
                v[dir] = troca;
                
                int elemento = vInd[esq]; // realiza troca
                vInd[esq] = vInd[dir];
                vInd[dir] = elemento;
                
                // Ajusta as extremidades:
                esq++;
                dir--;
            }
        }

        if (dir > esquerda) {
            quickSort(v,vInd, esquerda, dir);//recursão
        }
        if (esq < direita) {
            quickSort(v,vInd,esq, direita); //recursão
        }
    }
    
    /**
     * Non-static inner class, so an instance needs an enclosing Floresta.
     */
    public class ResultadoDistancia{
        private double distancia;
        private boolean viavel;

        public double getDistancia() {
            return distancia;
        }

        public void setDistancia(double distancia) {
            this.distancia = distancia;
        }

        public boolean isViavel() {
            return viavel;
        }

        public void setViavel(boolean viavel) {
            this.viavel = viavel;
        }
    }
}
