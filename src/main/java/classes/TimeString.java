package classes;

/**
 * Conta o tempo decorrido a partir de zero; cada chamada de addSec soma um segundo.
 */
public class TimeString {
    
    private long segundos = 0;
    
    /**
     * Soma um segundo e retorna o tempo no formato hh:mm:ss (a 60ª chamada dá 00:01:00).
     */
    public String addSec(){
        segundos++;
        return String.format("%02d:%02d:%02d", segundos/3600, (segundos/60)%60, segundos%60);
    }
}
