package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.TriggerMetaData;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTrigger;

/**
 * Database dependent parts of the data generator for ASE
 */
public class AseHelper extends Helper {

	//----------------------------------------------------------------------
	//	Section:		Native constructors
	//----------------------------------------------------------------------

	AseHelper() {
	}	// AseHelper
	
	//----------------------------------------------------------------------
	//	Section:		Protected Overrides
	//----------------------------------------------------------------------

	void		mergeTriggers(
						DTable				firstTable,
						TableMappingWrapper tmw ) {
		DTrigger[] triggers = firstTable.getTriggers();
		if ( triggers == null ) return;
		// A trigger covering several events is split into one definition per event bit, and its
		// body is copied into each.
		for ( DTrigger trigger : triggers ) {
			// each event bit from UPDATE through SELECT
			for ( short event = TriggerMetaData.UPDATE;
			       event <= TriggerMetaData.SELECT; event <<= 1 ) {
				// Tests bits 1, 2, 4 and 8 in turn; any higher bits in the event mask are ignored.
				if ( (event & trigger.getEvents()) != 0 ) {
					// putTrigger may return an existing definition for the same key, so the body
					// is added to whatever it already holds.
					DataCommon.TriggerDefinition td = tmw.putTrigger( makeTriggerDefinition( trigger, firstTable, event ) );
					td.addAction( "-- From existing trigger " + trigger.getName() + '\n' );
					td.addAction( trigger.getBody() + '\n' );
				}	// if ...
			}	// for ...
		}	// for...
	}	// mergeTriggers

}	// AseHelper
