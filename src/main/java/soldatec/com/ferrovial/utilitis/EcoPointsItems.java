/*
 * Loads a raw spreadsheet resource into a shared static list of CalendarEcoPuntosAlternative
 * entries. getItems clears the list and walks the first sheet after its header row. For each row
 * it creates the static current_eco, which getCellAsString fills by column index. Entries are
 * marked unread and sorted by pedania at the end.
 */
package soldatec.com.ferrovial.utilitis;

import android.content.Context;

import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.modal.CalendarEcoPuntosAlternative;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class EcoPointsItems {
    private static CalendarEcoPuntosAlternative current_eco;
    /**
     * getEcos returns this same list, so a later getItems call clears and refills what earlier
     * callers hold.
     */
    private static ArrayList ecos = new ArrayList();

    public static ArrayList getEcos() {
        return ecos;
    }

    public static void getItems(Context context) {
        ecos.clear();
        InputStream is = context.getResources().openRawResource(R.raw.calendario_ecopuntos);
        try {
            XSSFWorkbook workbook = new XSSFWorkbook(is);
            XSSFSheet sheet = workbook.getSheetAt(0);
            int rows = sheet.getPhysicalNumberOfRows();

            XSSFFormulaEvaluator evaluator = workbook.getCreationHelper()
                    .createFormulaEvaluator();
            // Row 0 holds the headers
            for (int r = 1; r < rows; r++) {
                Row row = sheet.getRow(r);
                int cells = row.getPhysicalNumberOfCells();
                current_eco = new CalendarEcoPuntosAlternative();
                for (int c = 0; c < cells; c++) {
                    // The return value is unused, and results arrive through current_eco.
                    getCellAsString(row, c, evaluator);
                }

                current_eco.setLeido(false);
                ecos.add(current_eco);
                current_eco = null;
            }
            Collections.sort(ecos, new CustomComparator());
            workbook.close();
            is.close();
        } catch (Exception e) {
            // Any exception ends the load. Rows already added stay in the list, unsorted if the
            // failure came before the sort.
            e.printStackTrace();
        }
    }

    protected static String getCellAsString(Row row, int c, FormulaEvaluator formulaEvaluator) {
        String value = "";
        try {
            Cell cell = row.getCell(c);
            formulaEvaluator.evaluate(cell);
            switch (cell.getColumnIndex()) {
                case 0:
                    // Slashes become commas and the first two parts swap, so "X / Y" gives "Y X"
                    // after trim. A value like "A/" splits into one part, so parts[1] throws, and
                    // only getItems catches that.
                    value = cell.getStringCellValue().replace("/", ",");
                    if (value.contains(",")) {
                        String[] parts = value.split(",");
                        current_eco.setPedania((parts[1] + " " + parts[0]).trim());
                    } else
                        current_eco.setPedania(value);
                    break;
                case 1:
                    value = cell.getStringCellValue().replace("/", ",");
                    current_eco.setParada(value);
                    break;
                case 2:
                    value = cell.getStringCellValue().replace("/", ",");
                    current_eco.setDia(value);
                    break;
                case 3:
                    value = cell.getStringCellValue().replace("/", ",");
                    current_eco.setTipo(value);
                    break;
                case 4:
                    value = cell.getStringCellValue().replace("/", ",");
                    current_eco.setHora(value);
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }
}
