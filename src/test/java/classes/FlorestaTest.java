/*
 * Checks Floresta's text-file import, its distance tables and its nearest-first orderings. The
 * import test writes small files to a JUnit temporary directory. The geometry test places points
 * on a 3-4-5 triangle so the distances come out whole.
 */
package classes;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlorestaTest {

    private final Floresta floresta = new Floresta();

    @Test
    void importaArvoresPatiosEDistancias(@TempDir Path dir) throws Exception {
        // A header line precedes the data and the columns are space-separated; the dap column (60,
        // 55) is not among the asserted values.
        Path arv = Files.writeString(dir.resolve("arvores.txt"), "id upa ut cod vol dap x y\n1 2 3 1001 4.5 60 10.5 20\n2 2 4 1002 1.25 55 -3 7.75\n");
        Path pat = Files.writeString(dir.resolve("patios.txt"), "id nome x y\n1 P01 100 200.5\n");
        Path dis = Files.writeString(dir.resolve("distancias.txt"), "id arvore patio distancia\n1 2 1 33.5\n2 1 1 12\n");

        ArrayList<Arvore> arvores = floresta.ImportarArvores(arv.toString());
        assertEquals(2, arvores.size());
        Arvore a = arvores.get(0);
        assertArrayEquals(new double[] {1, 2, 3, 1001, 4.5, 10.5, 20},
                new double[] {a.getId(), a.getUpa(), a.getUt(), a.getCodArvore(), a.getVolumeEq(), a.getX(), a.getY()});
        assertEquals(7.75, arvores.get(1).getY());

        ArrayList<Patio> patios = floresta.ImportarPatios(pat.toString());
        assertEquals(1, patios.size());
        assertEquals("P01", patios.get(0).getNome());
        assertEquals(200.5, patios.get(0).getY());

        // The file lists tree 2 first, yet its distance lands at d[1][0]: entries are placed by
        // their tree and yard ids, not by line order.
        double[][] d = floresta.ImportarDistancias(dis.toString(), 2, 1);
        assertEquals(12, d[0][0]);
        assertEquals(33.5, d[1][0]);

        String falta = dir.resolve("falta.txt").toString();
        // A missing file must raise an exception from each of the three importers.
        assertThrows(Exception.class, () -> floresta.ImportarArvores(falta));
        assertThrows(Exception.class, () -> floresta.ImportarPatios(falta));
        assertThrows(Exception.class, () -> floresta.ImportarDistancias(falta, 2, 1));
    }

    @Test
    void distanciasEOrdensDoMaisProximo() {
        ArrayList<Arvore> arvores = new ArrayList<>(List.of(Instancias.arvore(1, 1, 0, 0), Instancias.arvore(2, 1, 10, 0), Instancias.arvore(3, 1, 4, 0)));
        ArrayList<Patio> patios = new ArrayList<>(List.of(Instancias.patio(1, 3, 4), Instancias.patio(2, 12, 0), Instancias.patio(3, 0, 0)));
        Instancia ins = Instancias.monta(arvores, patios, 1, 10, 10);

        // Tree 1 at (0,0) and yard 1 at (3,4) are 5 apart; yards 1 and 3 are also 5 apart, and the
        // table holds that distance both ways.
        assertEquals(5.0, ins.getDistancias()[0][0]);
        assertEquals(5.0, ins.getDistanciasPatios()[2][0]);
        assertEquals(5.0, ins.getDistanciasPatios()[0][2]);
        // pátio 2 (12,0): árvores a 2, 8 e 12
        assertArrayEquals(new int[] {1, 2, 0}, ins.getOrdemDistanciasPatioArvores()[1]);
        // pátio 1 (3,4): ele mesmo, o pátio 3 (5) e o pátio 2 (9,85)
        assertArrayEquals(new int[] {0, 2, 1}, ins.getOrdemDistanciasPatioPatios()[0]);
        // árvore 1 (0,0): pátio 3 (0), pátio 1 (5) e pátio 2 (12)
        assertArrayEquals(new int[] {2, 0, 1}, ins.getOrdemDistanciasArvorePatios()[0]);
    }

    @Test
    void menorYContaOZero() {
        // The Y values are 5, 0 and 3, so the smallest is 0, which must count as a real minimum;
        // an empty list gives -1 in both overloads.
        ArrayList<Arvore> arvores = new ArrayList<>(List.of(Instancias.arvore(1, 1, 0, 5), Instancias.arvore(2, 1, 0, 0), Instancias.arvore(3, 1, 0, 3)));
        assertEquals(0.0, floresta.menorDistancia(arvores));
        assertEquals(0.0, floresta.menorDistancia(arvores, 3));
        assertEquals(-1, floresta.menorDistancia(new ArrayList<>()));
        assertEquals(-1, floresta.menorDistancia(new ArrayList<>(), 0));
    }
}
