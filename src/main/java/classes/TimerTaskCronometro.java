/*
 * Timer task that, on each run, sets the label's text to the string returned by
 * timeString.addSec() and revalidates the label; exceptions are printed and not rethrown.
 */
package classes;

import java.util.TimerTask;

import javax.swing.JLabel;

public class TimerTaskCronometro extends TimerTask {
    
    TimeString timeString;
    JLabel label;
    
    public TimerTaskCronometro(JLabel label, TimeString timeString) {
        this.label = label;
        this.timeString = timeString;
    }
    
    @Override
    public void run() {
        try {
            label.setText(timeString.addSec());
            label.validate();
        } catch (Exception e) {
            e.printStackTrace();
        }        
    }
}
