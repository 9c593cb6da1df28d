/*
 * Writes bytes to a file as a hex dump with sixteen bytes per line. print fills a fixed-width line
 * template one byte at a time and emits the line when it is full, and close pads and prints any
 * partial line before closing the stream.
 */
package welredex.debug;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class DbgByteStream
{

     private PrintStream	_output;
     private StringBuffer	_buffer;
     private int			_offset;

    /**
     * If the file already exists, it is overwritten.
     */
    public DbgByteStream( String filename )
    {
        try
		{
			// Autoflush is on, so each completed line reaches the file as soon as it is printed.
			_output = new PrintStream( new FileOutputStream( filename ), true );
		}
		catch( FileNotFoundException e )
		{
			System.out.println( "Can't find file: " + filename );
			// The dump is then dropped.
			_output = new PrintStream( OutputStream.nullOutputStream() );
		}
		initialize();
    }
    
    private void initialize()
    {
        _offset = 0;
        // In this template the offset sits at 0-3, the hex pair for slot c starts at 6+c*3, and
        // its character is at 55+c.
        _buffer = new StringBuffer
            ( "0000: xx xx xx xx xx xx xx xx xx xx xx xx xx xx xx xx *................*" );
    }

    public void close()
    {
        int     o,c;

        o = _offset & 0xf;
		if ( o != 0 )
		{
		    // Unused slots are blanked so that bytes left over from the previous full line are not
		    // printed again.
		    c = 6 + o * 3;
		    for ( int i = o; i < 16; i++ )
		    {
		        _buffer.setCharAt( c + 1, ' ' );
		        _buffer.setCharAt( c, ' ' );
		        _buffer.setCharAt( 55 + i, ' ' );
		        c += 3;
		    }
		    _output.println( _buffer );
		}
		_output.close();
		_output = null;
		_buffer = null;
    }
    
    private char nibble( int x )
    {
        x = x & 0xf;
        // 'W' plus 10 is 'a', so the digits come out as lowercase hex.
        return (char)(x + ((x < 10) ? '0' : 'W'));
    }

    public void print( byte b )
    {
        int     o,c,i;

        o = _offset;
		c = o & 0xf;
		_offset += 1;
		if ( c == 0 )
		{
		    i = 3;
		    while ( i >= 0 )
		    {
		        // Only the low 16 bits of the offset fit in the four digits.
		        _buffer.setCharAt( i, nibble( o ) );
		        o = o >>> 4;
		        i -= 1;
		    }
		}
		i = 6 + c * 3;
		_buffer.setCharAt( i + 1, nibble( b ) );
		_buffer.setCharAt( i, nibble( b >>> 4 ) );
		i = 55 + c;
		// Bytes are signed, so values 0x80 to 0xFF are negative and show as dots.
		_buffer.setCharAt( i, (b >= 32) ? (char)b : '.' );
		if ( c == 15 ) _output.println( _buffer );
    }

}
