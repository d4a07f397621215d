/*
 * Callback that a dialog owner invokes to resume barcode scanning.
 */
package com.elladex.lookup;

public interface ScanningStart {

	public void  scanningStart();
}
