/*
 * Loads trees and yards from the files named by the first two arguments and builds an Instancia
 * with both distance tables and the nearest-first orderings. It then sets the yard count, capacity
 * and drag limit from the last three arguments, with fixed 10% flexibilities and a 1000 penalty.
 * VNS then refines a random start while a java.util.Timer ticks a label once a second. Afterwards
 * it prints the per-tree FO, feasibility, the counters, and each yard's tree count and volume.
 */
import java.util.ArrayList;
import java.util.Timer;

import javax.swing.JLabel;

import classes.*;

/**
 * Exemplo de uso: carrega árvores e pátios, monta a Instancia e roda o VNS por um minuto,
 * com o cronômetro (TimerTaskCronometro) atualizando um JLabel a cada segundo.
 *
 * Uso: java -cp target/classes exemplo/Exemplo.java arvores pátios patiosNecessarios capacidade distanciaMaxima
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        Floresta floresta = new Floresta();
        ArrayList<Arvore> arvores = floresta.ImportarArvores(args[0]);
        ArrayList<Patio> patios = floresta.ImportarPatios(args[1]);

        Instancia instancia = new Instancia();
        instancia.setListaArvore(arvores);
        instancia.setListaPatio(patios);
        instancia.setDistancias(floresta.CalculaDistancia(arvores, patios, arvores.size(), patios.size()));
        instancia.setDistanciasPatios(floresta.CalculaDistanciaPatios(patios, patios.size()));
        // The three orderings take the whole instance and are built only after both distance
        // tables are set on it, the same order Instancias.monta follows.
        instancia.setOrdemDistanciasPatioArvores(floresta.OrdenaDistanciaPatioArvores(instancia));
        instancia.setOrdemDistanciasPatioPatios(floresta.OrdenaDistanciaPatioPatios(instancia));
        instancia.setOrdemDistanciasArvorePatios(floresta.OrdenaDistanciaArvorePatios(instancia));

        instancia.setPatiosNecessarios(Integer.parseInt(args[2]));
        instancia.setCapacidadePatio(Double.parseDouble(args[3]));
        instancia.setDistanciaMaximaArraste(Double.parseDouble(args[4]));
        instancia.setFlexCapacidade(10);
        instancia.setFlexDistancia(10);
        instancia.setPenalizacao(1000);
        instancia.setTempoExecucao(1); // minutos

        Solucao inicial = new HeuConstrutiva().obterSolAleatoria(instancia);
        System.out.println("Solução inicial - FO por árvore: " + inicial.getFO() / instancia.getQtdeArvores());

        JLabel label = new JLabel("00:00:00");
        Timer timer = new Timer();
        // The first tick comes after one second, then one every second; each tick advances the
        // TimeString by one second and writes hh:mm:ss to the label.
        timer.scheduleAtFixedRate(new TimerTaskCronometro(label, new TimeString()), 1000, 1000);

        Resultado res = new VNS().vns(instancia, inicial, 3, MetodoBuscaLocal.MelhorMelhora, 10);
        // new Timer() runs a non-daemon thread, so without this cancel the JVM would keep running
        // after main returns.
        timer.cancel();

        Solucao sol = res.getSolucao();
        System.out.println("FO por árvore: " + sol.getFO() / instancia.getQtdeArvores());
        System.out.println("Viável: " + (sol.isViavel() ? "sim" : "não"));
        System.out.println("Iterações: " + res.getIteracoes() + " - viáveis: " + res.getSolucoesViaveis()
                + " - aceitas: " + res.getSolucoesAceitas());
        for (Patio patio : sol.getPatios())
            System.out.println("Pátio " + patio.getNome() + ": " + patio.getArvores().size() + " árvores, volume "
                    + String.format("%.2f", patio.getVolume()));
        System.out.println("Cronômetro: " + label.getText());
    }
}
