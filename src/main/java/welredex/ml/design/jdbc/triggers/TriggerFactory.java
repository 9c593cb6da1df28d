/*
 * Maps each database kind to one shared trigger factory and declares the listing call those
 * factories implement. factoryFor fills an array indexed by the kind's ordinal on its first call,
 * under the class lock, then only reads it.
 */
package welredex.ml.design.jdbc.triggers;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.TriggerFilter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public abstract class TriggerFactory {

    public static synchronized TriggerFactory factoryFor (DatabaseKind kind) {
        if (_factories == null) {
            _factories = new TriggerFactory[DatabaseKind.numberDatabaseKinds()];
            _factories[DatabaseKind.ASA.getOrdinal()] = AsaTriggerFactory.INSTANCE;
            _factories[DatabaseKind.DB2.getOrdinal()] = Db2TriggerFactory.INSTANCE;
            _factories[DatabaseKind.ORA.getOrdinal()] = OraTriggerFactory.INSTANCE;
            _factories[DatabaseKind.MSS.getOrdinal()] = MssTriggerFactory.INSTANCE;
            _factories[DatabaseKind.ASE.getOrdinal()] = AseTriggerFactory.INSTANCE;
        }
        final int ord = kind.getOrdinal();
        // An ordinal outside the array, or a kind with no factory stored, yields null, so callers
        // must check the result.
        return ord < 0 || ord >= _factories.length ? null : _factories[ord];
    }

    /**
     * A null pattern adds no condition; the catalog pattern adds none in any shown factory, whose
     * first condition is null.
     */
    public abstract List listTriggers (Connection con,
            TriggerFilter filter,
            String catalog,
            String creatorPat,
            String namePat,
            String bindPat) throws SQLException;

    /**
     * No user constructors
     */
    protected TriggerFactory () {
    }

    private static TriggerFactory _factories[] = null;
}
