/*
 * Supplies ASA-specific pieces of the data generator: trigger definitions whose action text stays
 * grouped by trigger order, and the spatial phrases and type names used in generated SQL.
 * makeTriggerDefinition hands out AsaTriggerDefinition objects. In these, _orderOffs tracks where
 * in _actions the text for each order from _order upward ends. This lets actions merged from
 * another definition be inserted at the position matching that definition's order, not just
 * appended.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DTable;

/**
 * Database dependent parts of the data generator for ASA
 */
public class AsaHelper extends Helper {

	//----------------------------------------------------------------------
	//	Section:		Native constructors
	//----------------------------------------------------------------------

	AsaHelper() {
	}	// AsaHelper
	
	// DataCommon.TriggerDefinition with Orders on actions for insert into 
	// the actions.
    static class AsaTriggerDefinition extends DataCommon.TriggerDefinition {
		/**
		 * Slot i holds the offset in _actions where text for order _order + i ends, so new text
		 * for that order is inserted there. It starts with one slot, for this definition's own
		 * order.
		 */
		protected int[]		_orderOffs = new int[1];

        public AsaTriggerDefinition(
		    String	name,
		    short	events,
		    short	order,
		    DTable	table,
			int		wrapper,
		    String	comment,
			boolean	skip ) {
			super( name, events, order, table, wrapper, comment, skip );
			_orderOffs[0] = 0;
		}	// constructor
		
		/**
		 * Appended text goes into the highest order's block, so only the last slot grows; lower
		 * orders end at the same offsets as before.
		 */
		public void	addAction( String action ) {
			_actions.append( action );
			_orderOffs[_orderOffs.length - 1] += action.length();
		}	// addAction

        public void	setCommentNameColumnsAddAction( DataCommon.TriggerDefinition	td, String	action ) {
			setCommentNameColumns( td );
			int				off = 0;
			int				topOrder = _order + _orderOffs.length - 1;
			// For a lower order, slots are prepended and _order drops to td._order. For example,
			// _order 5 with offsets [40] and td._order 3 gives additional 2, _order 3 and offsets
			// [0,0,40]. off stays 0, so the action goes at the very start.
			if ( td._order < _order ) {
				int		additional = _order - td._order;
				_order -= additional;
				int[]	nOff = new int[additional + _orderOffs.length];
				System.arraycopy( _orderOffs, 0, nOff, additional, _orderOffs.length );
				_orderOffs = nOff;
			} else if ( td._order > topOrder ) {
				int		additional = td._order - _order + 1;
				int[]	nOff = _orderOffs;
				int		l = _actions.length();
				_orderOffs = new int[ additional ];
				System.arraycopy( nOff, 0, _orderOffs, 0, nOff.length );
				for ( off = nOff.length; off < _orderOffs.length; off++ ) {
					_orderOffs[off] = l;
				}	// for
				off = additional - 1;
			} else {
				off = td._order - _order;
			}	// if .. else...

			// The action is inserted at the end of its order's block. That slot and every later
			// one then move right by its length; earlier slots are unaffected.
			_actions.insert( _orderOffs[off], action );
			for ( int i = off; i < _orderOffs.length; i++ ) {
				_orderOffs[i] += action.length();
			}	// for
		}	// setCommentNameColumnsAddAction

		/**
		 * Replacing the text collapses the slots to one that spans the whole string, while _order
		 * is kept.
		 */
		public void	setActions( String	actions ) {
			_actions = new StringBuilder( actions );
			_orderOffs = new int[1];
			_orderOffs[0] = actions.length();
		}	// setActions
	}	// AsaTriggerDefinition
	
	//----------------------------------------------------------------------
	//	Section:		Protected overrides
	//----------------------------------------------------------------------

	DataCommon.TriggerDefinition	makeTriggerDefinition(
			String	name,
			short	event,
			short	order,
			DTable	table,
			int		wrapper,
			String	then,
			boolean	disabled ) {
		return new AsaTriggerDefinition( name, event, order, table, wrapper, then, disabled );
	}	// makeTriggerDefinition


	
	Helper.SQLKeywordPair	makeDownloadSpatialPhrase(
		String	wrapperName,
		String	columnName ) {

		// The trailing comma and space let the binary phrase be followed directly by the SRID
		// phrase in a select list. For example, wrapper "t." and column "geo" give
		// "t.geo.ST_AsBinary(), " and "t.geo.ST_Srid()".
		String		binPhrase = wrapperName + columnName + ".ST_AsBinary(), ";
		String		sridPhrase = wrapperName + columnName + ".ST_Srid()";
		return new Helper.SQLKeywordPair( binPhrase, sridPhrase );
	}	// makeDownloadSpatialPhrase
	

	String	getSpatialValue( ColumnMapping	cm ) {
		String	bv = makeMLSpatialColumn( cm, true );
		String	wv = makeMLSpatialColumn( cm, false );
		return "ST_Geometry::ST_GeomFromBinary( " + bv + ", " + wv + " )";
	}	// getSpatialValue

	String	getSpatialType( DSpatialType	dst ) {
		Integer	dstSRID = dst.getSRID();
		// The SRID suffix is added only when an SRID is set. For example, type name ST_Point with
		// SRID 4326 gives "ST_Point(srid=4326)", and with no SRID just "ST_Point".
		String	srid = (dstSRID == null)?"":"(srid=" + dstSRID + ")";
		return dst.getTypeName() + srid;
	}	// getSpatialType

}	// AsaHelper
