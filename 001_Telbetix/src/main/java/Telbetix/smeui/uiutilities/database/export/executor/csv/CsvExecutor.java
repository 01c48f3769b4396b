/*
 * Writes a grid to a flat file named after the table, inside the descriptor's destination folder,
 * and implements the drop, create and insert operations as file actions. Create appends a header
 * line built from the column definitions, and insert appends one semicolon-separated line per row,
 * so calling create before insert puts the header on top. Both open the file in append mode, so
 * repeated calls add lines instead of replacing them. Drop deletes that file, and update just
 * reuses insert.
 */
package Telbetix.smeui.uiutilities.database.export.executor.csv;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.api.Executor;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CsvExecutor implements Executor {

    @Override
    public Object executeDropTable(UIGridXmlObject table, OperationParam param) {
        String name = param.getTableName();
        // The cast assumes the parameter's destination descriptor is a CsvDescriptor; any other
        // descriptor makes it fail with a ClassCastException.
        String folderName = ((CsvDescriptor) param.getDestinationDescriptor()).getDestinationFolder();

        File toDrop = FileUtility.getFile(folderName + File.separator + name);

        // The boolean result of delete is ignored, so a file that is missing or cannot be deleted
        // still yields its path.
        toDrop.delete();

        return toDrop.getAbsolutePath();
    }

    @Override
    public Object executeCreateTable(UIGridXmlObject table, OperationParam param) {
        String name = param.getTableName();
        param.getKeys();
        String folderName = ((CsvDescriptor) param.getDestinationDescriptor()).getDestinationFolder();

        File toCreate = FileUtility.getFile(folderName + File.separator + name);

        UIGridColumn[] cols = table.getColumns();
        StringBuilder sb = new StringBuilder();
        if (cols != null && cols.length != 0) {
            for (UIGridColumn colonna : cols) {
                // Each header cell is the column type and parameter concatenated, then '|', then
                // the column code; a column with type XX, parameter *P and code C becomes
                // "XX*P|C".
                sb.append(colonna.getTipoTelbetix()).append(colonna.getParametroTelbetix())
                        .append('|').append(colonna.getCod());
                sb.append(";");
            }
            // Removes only the trailing separator after the last cell.
            sb.deleteCharAt(sb.lastIndexOf(";"));
            sb.append("\n");
        } else {
            LogManager.debug(LogManager.LOGGER.DBM, "CsvExecutors: Attenzione: la tabella non contiene alcuna colonna");
        }
        FileWriter fstream = null;
        BufferedWriter out = null;
        try {
            // The second argument opens the file in append mode, so the header goes after any
            // content already there.
            fstream = new FileWriter(toCreate, true);
            out = new BufferedWriter(fstream);
            out.write(sb.toString());
            out.flush();
            out.close();

            return sb.toString();
        } catch (IOException ex) {
            LogManager.error(ex);
            LogManager.error(LogManager.LOGGER.DBM, "CsvExecutors", ex);
            // Needed only on the failure path, because the success path has already closed the
            // writer.
            closeQuietly(out, fstream);
            return null;
        }
    }

    @Override
    public Object executeInsertData(UIGridXmlObject table, OperationParam param) {
        UIGridColumn[] cols = table.getColumns();
        UIGridRow[] rows = table.getRows();
        String name = param.getTableName();
        String folderName = ((CsvDescriptor) param.getDestinationDescriptor()).getDestinationFolder();
        File toFill = FileUtility.getFile(folderName + File.separator + name);

        if (cols == null || cols.length == 0) {
            LogManager.warn(LogManager.LOGGER.DBM, "CsvExecutors: Attenzione: la tabella non contiene alcuna colonna");
        }
        // Returns before opening anything, so a table without rows leaves the file untouched.
        if (rows == null || rows.length == 0) {
            LogManager.warn(LogManager.LOGGER.DBM, "CsvExecutors: Attenzione: la tabella non contiene alcuna riga");
            return null;
        } else {
            FileWriter fstream = null;
            BufferedWriter out = null;
            StringBuilder globalsb = new StringBuilder();
            try {
                fstream = new FileWriter(toFill, true);
                out = new BufferedWriter(fstream);
            } catch (IOException ex) {
                LogManager.error(ex);
                LogManager.error(LogManager.LOGGER.DBM, "CsvExecutors", ex);
                return null;
            }
            try {
                // A value holding the separator, a quote or a line break is written between quotes,
                // its quotes doubled; any other value verbatim.
                for (UIGridRow riga : rows) {
                    String[] valori = riga.getValues();
                    StringBuilder sb = new StringBuilder();
                    for (String valore : valori) {
                        // For example the value a;"b is written as "a;""b", and a row with values
                        // 1 and x;y becomes 1;"x;y" followed by a newline.
                        sb.append(valore != null && valore.matches("(?s).*[;\"\r\n].*")
                                ? "\"" + valore.replace("\"", "\"\"") + "\"" : valore);
                        sb.append(";");
                    }
                    sb.deleteCharAt(sb.lastIndexOf(";"));
                    sb.append("\n");
                    out.write(sb.toString());
                    // Collects every written line so that the caller gets back exactly what was
                    // appended to the file.
                    globalsb.append(sb.toString());
                }
                out.flush();
                out.close();
                return globalsb.toString();

            } catch (IOException ex) {
                LogManager.error(ex);
                LogManager.error(LogManager.LOGGER.DBM, "CsvExecutors", ex);
                return null;
            } finally {
                // Also runs after a normal close; closing an already closed BufferedWriter has no
                // effect.
                closeQuietly(out, fstream);
            }

        }

    }

    /**
     * Closing the BufferedWriter also closes the FileWriter beneath it. The FileWriter is closed
     * on its own only when the buffered wrapper was never created.
     */
    private static void closeQuietly(BufferedWriter out, FileWriter fstream) {
        try {
            if (out != null) {
                out.close();
            } else if (fstream != null) {
                fstream.close();
            }
        } catch (IOException ex) {
            LogManager.error(ex);
        }
    }

    @Override
    public Object executeUpdateData(UIGridXmlObject table, OperationParam param) {
        // Existing lines are not matched; the rows are appended again exactly as insert does.
        return executeInsertData(table, param);
    }
}
