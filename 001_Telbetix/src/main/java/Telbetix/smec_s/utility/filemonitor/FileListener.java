/*
 * A callback contract that is handed the File reported as changed.
 */
package Telbetix.smec_s.utility.filemonitor;

import java.io.File;

public interface FileListener {

    void fileChanged(File file);

}
