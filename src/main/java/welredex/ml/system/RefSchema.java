package welredex.ml.system;

import welredex.ml.design.common.Predicate;
import welredex.ml.design.common.Predicates;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.FactoryLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;

/**
 * This is an ML Version paired with a schema loaded from a specific schema
 * reference file.
 * 
 * One file contains a single schema, and a RefSchema is fundamentally a
 * (schema, version) pair.
 */
public class RefSchema {
    private static Logger logger = Logger.getLogger("welredex.ml.system");

    private final Version _version;
    private final DatabaseKind _consKind;
    private final DSchema _schema;

    /**
     * Fields are assigned before the null checks, but a throw here still prevents the object from
     * being used.
     */
    public RefSchema(Version v, DatabaseKind consKind, DSchema schema) {
	_version = v;
	_consKind = consKind;
	_schema = schema;

	if (_version == null) {
	    throw new NullPointerException("null version");
	}
	if (_consKind == null) {
	    throw new NullPointerException("null consolidated kind");
	}
	if (_schema == null) {
	    throw new NullPointerException("null schema");
	}
    }

    public Version mlVersion() {
	return _version;
    }

    public DatabaseKind consolidatedKind() {
	return _consKind;
    }

    public DSchema schema() {
	return _schema;
    }

    /**
     * Load and return reference schemas for `kind' with ancestor version
     * not later than `dbVersion'.
     * 
     * The result is ordered reverse chronologically.
     */
    public static List<RefSchema> loadAllReverse(DatabaseKind kind,
	    DBVersion dbVersion, String prefix) throws RefSchemaLoadException {
	final List<RefSchema> result = loadAll(kind, dbVersion, prefix);
	Collections.sort(result, new Comparator<RefSchema>() {
	    public int compare(RefSchema l, RefSchema r) {
		// Negating the comparison sorts newest first. This is safe because compareTo returns
		// values in int range other than Integer.MIN_VALUE.
		return -l.mlVersion().compareTo(r.mlVersion());
	    }
	});

	return result;
    }

    /**
     * Load and return reference schemas for `kind' with ancestor version
     * not later than `dbVersion'.
     * 
     * The result is unordered.
     */
    public static List<RefSchema> loadAll(DatabaseKind kind, DBVersion dbVersion,
	    String prefix) throws RefSchemaLoadException {
	//
	// Accept every ML version; the file filter does the selection.
	final Predicate<Version> versionPred = Predicates.alwaysAccept();

	try {
	    return loadAllVersionPred(versionPred, kind, dbVersion, prefix);
	} catch (IOException ex) {
	    throw new RefSchemaLoadException(ex);
	} catch (XMLStreamException ex) {
	    throw new RefSchemaLoadException(ex);
	}
    }

    /**
     * Load and return the reference schema with `mlVersion' for `kind' with
     * ancestor version not later than `dbVersion'.
     */
    public static RefSchema load(final Version mlVersion, DatabaseKind kind,
	    DBVersion dbVersion, String resDir) throws RefSchemaLoadException {
	final Predicate<Version> versionPred = new Predicate<Version>() {
	    public boolean accept(Version v) {
		// Only an exact match is accepted. The version is built from the file name, so its
		// consolidated part is dropped before the comparison.
		return v.equals(mlVersion);
	    }
	};

	try {
	    final List<RefSchema> result = loadAllVersionPred(versionPred, kind,
		    dbVersion, resDir);

	    if (result.size() == 0) {
		final String s = String
			.format(
				"%s (version %s, %s)",
				"Couldn't find the requested reference schema",
				mlVersion, kind);
		throw new RefSchemaLoadException(s);
	    }
	    // Duplicates are not an error; the first matching index line wins, in index.txt order.
	    if (result.size() > 1) {
		logger.warning(String
			.format(
				"found %d reference schemas looking for version %s, %s -- using first",
				result.size(), mlVersion, kind));
	    }
	    return result.get(0);
	} catch (IOException ex) {
	    throw new RefSchemaLoadException(ex);
	} catch (XMLStreamException ex) {
	    throw new RefSchemaLoadException(ex);
	}
    }

    /**
     * Load and return reference schemas for `kind' with ancestor version
     * not later than `dbVersion' with respect to the predicate `versionPred'.
     * 
     * The result is unordered.
     */
    private static List<RefSchema> loadAllVersionPred(
	    Predicate<? super Version> versionPred, DatabaseKind kind,
	    DBVersion dbVersion, String prefix) throws IOException,
	    XMLStreamException {
	// Add a trailing slash so file names can be appended; an empty prefix stays empty.
	if (prefix.length() != 0 && !prefix.endsWith("/")) {
	    prefix += "/";
	}

	// SA reference files are named with the "asa" prefix.
	String k = kind.toString().toLowerCase();
	if (k.equals("sa")) {
	    k = "asa";
	}
	// The factory is loaded once and shared by every schema parsed below.
	final Factory factory = FactoryLoader.load(kind);

	//
	// Read index.txt and convert each line thereof into a set of
	// loadable schemas.
	// The index is resolved relative to the Utils class, but schema files are resolved relative to
	// DSchema. Relative prefixes only work if both share a package.
	final InputStream index = Utils.class.getResourceAsStream(prefix
		+ "index.txt");
	if (index == null) {
	    throw new IllegalArgumentException(String.format(
		    "Can't find %s in resource directory %s", "index.txt",
		    prefix));
	}

	//
	// Read each line and, if it names an accepted schema file, load it
	// and add it to the result.
	//
	final BufferedReader indexReader = new BufferedReader(
		new InputStreamReader(index));
	final List<RefSchema> result = new ArrayList<RefSchema>();
	final FilenameFilter filter = new SchemaFileFilter(k, dbVersion
		.toString());

	String line;
	while ((line = indexReader.readLine()) != null) {
	    // Break out of this block to skip the current line and move on to the next.
	    nextLine: {
		// The filter runs first, so only names with the kind prefix, the .xml suffix and an
		// acceptable consolidated version are opened.
		if (!filter.accept(null, line)) {
		    break nextLine;
		}

		//
		// Load the reference schema and make sure its ML version
		// is OK.
		final String name = prefix + line;

		InputStream is = DSchema.class.getResourceAsStream(name);

		// A line listed in the index but not found as a resource aborts the whole load rather than
		// being skipped.
		if (is == null) {
		    throw new IllegalArgumentException(String.format(
			    "Can't find %s in directory %s ", line, prefix));
		}

		final MLVersion consolVersion = Utils.versionFromFilename(
			line, k);
		// Keeps only the ML part of the version, so the predicate and later sorting ignore the
		// consolidated version.
		final Version mlVersion = new VersionImpl(consolVersion);
		if (!versionPred.accept(mlVersion)) {
		    is.close();
		    break nextLine;
		}

		final DSchema schema = Utils.loadSchema(is, factory);
		is.close();
		result.add(new RefSchema(mlVersion, kind, schema));
	    }
	}
	indexReader.close();

	// An empty result is logged, not thrown; load() turns it into an exception itself.
	if (result.size() == 0) {
	    logger.warning("found no reference schema files in the index "
		    + prefix + "index.txt");
	}
	return result;
    }

    /**
     * Accepts names like "<kind><version>.xml", compared case-insensitively, whose consolidated
     * version does not exceed the target.
     */
    protected static class SchemaFileFilter implements FilenameFilter {
	public SchemaFileFilter(String prefix, String vers) {
	    _prefix = prefix.toLowerCase();
	    _vers = Utils.versionFromJdbcString(vers);
	}

	public boolean accept(File dir, String name) {
	    name = name.toLowerCase();
	    if (name.startsWith(_prefix) && name.endsWith(_suffix)) {
		final Version consolidated = Utils.versionFromFilename(name,
			_prefix).getConsolidated();
		// An invalid target version means no upper limit, so every file for the kind is accepted.
		return !_vers.valid() || consolidated.compareTo(_vers) <= 0;
	    }
	    return false;
	}

	protected static final String _suffix = ".xml";
	protected String _prefix;
	protected DBVersion _vers;
    }

}
