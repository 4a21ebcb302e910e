/*
 * Serializable source of one profile cell's data and its refresh signal.
 */
package app.core;

import java.io.Serializable;

import rx.Observable;

public interface CellDataProvider extends Serializable {
    UserProfileCellData getCellData();

    Observable<Void> getRefreshSignal();
}
