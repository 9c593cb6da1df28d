/*
 * Supplies DB2-specific parts of the data generator: column declarations, spatial expressions
 * qualified with the db2gse schema, and a type mapping that keeps LONGVARCHAR under its JDBC name.
 * Both declaration methods accept only a DColumn. Any other object is passed to
 * throwUnknownObjectException, and null is returned if that call comes back.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DStringType;

/**
 * Database dependent parts of the data generator for DB2
 */
public class Db2Helper extends Helper {

	//----------------------------------------------------------------------
	//	Section:		Protected overrides
	//----------------------------------------------------------------------

	String		getDeclaration(
						Object			object,
						boolean			withDefault ) {
		if ( object instanceof DColumn ) {
			DColumn		dc = (DColumn)object;
			// The added-column ordinal marks a column without enough information to build a declaration.
			if ( dc.getOrdinal() == ADDED_DCOL_ORDINAL )
					throw new IllegalArgumentException( "Insufficient information to generate declaration" );
			String def = withDefault ? dc.getDefault() : null;
			// Produces quoted name, type, an optional not-null and an optional default. A primary
			// key always gets " not null", even if the column reports itself nullable.
			return 	  quoteIfNeeded( dc ) + ' '
					+ getType( dc )
					+ (dc.isPrimaryKey()?" not null":(dc.isNullable()?"":" not null" ))
					+ ((def == null)?"":" default " + def );
		}	// if...
		throwUnknownObjectException( object );
		return null;
	}	// getDeclaration

	String		getSpatialDeclaration(
		Object		object,
		boolean		withDefault ) {
	if ( object instanceof DColumn ) {
		DColumn	dc = (DColumn)object;
		if ( dc.getOrdinal() == ADDED_DCOL_ORDINAL )
				throw new IllegalArgumentException( "Insufficient information to generate declaration" );
		String def = withDefault ? dc.getDefault() : null;
		// Every spatial column is declared as db2gse.st_geometry whatever its subtype. Unlike
		// getDeclaration, being a primary key does not force " not null" here.
		return quoteIfNeeded( dc ) + " db2gse.st_geometry" + 
			(dc.isNullable()?"":" not null") + ((def == null)?"":(" default " + def));
	}	// if...
	throwUnknownObjectException( object );
	return null;
}	// getSpatialDeclaration

	String	removeDownloadSpatialPhrase( Object oa ) {
		// Takes the text between the first '(' and the first ')', trimmed, then strips one pair of
		// surrounding double quotes. For example, db2gse.ST_Srid( "geo" ) gives geo. If there is
		// no ')', indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		String	pc = oa.toString().substring(
			oa.toString().indexOf('(') + 1, oa.toString().indexOf(')') ).trim();
		if ( pc.startsWith( "\"" ) &&
		     pc.endsWith( "\"" ) ) pc = pc.substring( 1, pc.length() - 1 );
		return pc;
	}	// removeDownloadSpatialPhrase

	/**
	 * Evaluates to "[TABLE]".
	 */
	String	getTableNamePlaceholder() { return "[table]".toUpperCase(); }

	Helper.SQLKeywordPair	makeDownloadSpatialPhrase(
		String	wrapperName,
		String	columnName ) {

		// DB2 uses function-call syntax around the column rather than method syntax. The comma on
		// the binary phrase lets the SRID phrase follow it in a select list.
		String		binPhrase = "db2gse.ST_AsBinary( " + wrapperName + columnName + " ), ";
		String		sridPhrase = "db2gse.ST_Srid( " + wrapperName + columnName + " )";
		return new Helper.SQLKeywordPair( binPhrase, sridPhrase );
	}	// makeDownloadSpatialPhrase
	

	String	getSpatialValue( ColumnMapping	cm ) {
		String	bv = makeMLSpatialVariable( cm, true );
		String	wv = makeMLSpatialVariable( cm, false );
		// Built from variables produced by makeMLSpatialVariable (flag true, then false), not from
		// column references.
		return "db2gse.ST_GEOMETRY( " + bv + ", " + wv + " )";
	}	// getSpatialValue

	String	getSpatialType( DSpatialType	dst ) {
		return "db2gse." + dst.getTypeName();
	}	// getSpatialType

	String	getType( Object	object ) {
		String	type;
		// Only a DStringType of type LONGVARCHAR is overridden; every other object gets the Helper
		// type.
		if ( (object instanceof DStringType) &&
		     (((DStringType)object).getType() == JDBCType.LONGVARCHAR) ) {
			type = JDBCType.LONGVARCHAR.getName();
		} else {
			type = super.getType( object );
		}	// if ... else...
		return type;
	}	// getType

}	// Db2Helper
