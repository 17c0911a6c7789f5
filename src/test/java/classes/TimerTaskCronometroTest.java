/*
 * Each run() advances the TimeString by one second and writes the time to the label: 1, 60 and
 * 3600 ticks give 00:00:01, 00:01:00 and 01:00:00.
 */
package classes;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class TimerTaskCronometroTest {

    @Test
    void cadaTiqueSomaUmSegundoNoRotulo() {
        JLabel label = new JLabel();
        TimerTaskCronometro tarefa = new TimerTaskCronometro(label, new TimeString());
        tarefa.run();
        assertEquals("00:00:01", label.getText());
        for (int i = 2; i <= 60; i++)
            tarefa.run();
        assertEquals("00:01:00", label.getText());
        for (int i = 61; i <= 3600; i++)
            tarefa.run();
        assertEquals("01:00:00", label.getText());
    }
}
