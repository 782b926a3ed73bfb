/*
 * Writes timestamped log lines through one shared instance. Each static log call checks the
 * severity against the level, prefixes the thread name and the time elapsed since the instance was
 * made, and prints the line to standard output. It then stores the line either as a new record in
 * the "log" record store or, when logToFile is set, appended to a file through lockedLog and
 * openLogWriter. Any failure on the file path switches logToFile off, so later lines go to the
 * record store.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Log {
		    
    /**
     * Created when the class loads, so every elapsed time is measured from that moment.
     */
    private static Log instance = new Log();
    /**
     * A message is kept when its severity is at least this level; log and debug both pass 1, so
     * setLevel(2) silences both.
     */
    private int level = 1;
    
    private long startTime;
    
    private Writer writer;
    private boolean logToFile = false;
    private String logUrl = null;
    
    
    public Log() {
    	startTime = System.currentTimeMillis();
	}

	public static void log(String message) {
        log(message, 1);
    }

    public static void debug(String message) {
        log(message, 1);
    }
    
    public static void log(String message, int severity) {
    	
    	Log logger = instance;
    	    	
    	if (logger.level <= severity) {
            StringBuffer buf = new StringBuffer();
            // Example: 3725500 ms passed gives ms 500, seconds 3725, sec 5, minutes 62, min 2,
            // hour 1, printed as "1:2:5,500" with no zero padding.
            long passed = System.currentTimeMillis() - logger.startTime;
            long ms = passed % 1000;
            long seconds = passed/1000;
            long sec = seconds%60;
            long minutes = seconds/60;
            long min = minutes%60;
            long hour = minutes/60;
            long h = hour%60;
            
            buf
                .append("[" + Thread.currentThread().getName() + "] ")
                .append(h+":"+min+":"+sec+","+ms)
                .append(" - ")
                .append(message);
            String completeMsg = buf.toString();
            System.out.println(completeMsg);
            
            // With logToFile set, the message goes to the log file instead of the record store.
            if (logger.logToFile) {
            	logger.lockedLog(completeMsg, logger);
            	
            } else {
            	
            	try {
            		RecordStore rs = null;
            		// The true flag creates the store on first use; each line becomes its own
            		// record, and the store is closed after every add.
            		rs = RecordStore.openRecordStore("log", true );
            		byte[] mybytes = completeMsg.getBytes();
            		
            		rs.addRecord(mybytes, 0, mybytes.length);
            		rs.closeRecordStore();
            		
            	} catch (RecordStoreException e) {e.printStackTrace();}
            	
            }
    	}
    }
    
    private void lockedLog(String completeMessage, Log logger) {
    	try {
    		// Locking the shared instance keeps threads from interleaving the open, write and
    		// close of the single writer field.
    		synchronized (logger) {
    			if (logger.writer==null) {
    				logger.writer = logger.openLogWriter();
    			}
    			Writer w = logger.writer;
    			w.write(completeMessage+"\n");
    			// The writer is closed and cleared after every line, so the next call reopens the
    			// file and appends at its current end.
    			w.close();
    			logger.writer = null;
    		}
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.logToFile = false;
    	}
    }
    
    private Writer openLogWriter() {
    	Writer writer;
    	try {
    		// The URL is built once from the first file-system root and kept in logUrl for later
    		// opens.
    		if (instance.logUrl == null) instance.logUrl = "file:///"+FileSystemRegistry.listRoots().nextElement()+"/lwuit.log";
    		FileConnection fileConnection = 
    			(FileConnection) Connector.open(instance.logUrl,Connector.READ_WRITE);
    		if (fileConnection.exists()) {
    			// Opening the stream at the file size appends to the file instead of overwriting
    			// it.
    			writer = new OutputStreamWriter(fileConnection.openOutputStream(fileConnection.fileSize()));
    		} else {
    			fileConnection.create();
    			writer = new OutputStreamWriter(fileConnection.openOutputStream());
    		}
    	} catch (Exception t) {
    		// On failure a throwaway in-memory writer is returned, so the write in lockedLog still
    		// has a target.
    		this.logToFile = false;
    		writer = new OutputStreamWriter(new ByteArrayOutputStream());
    	}
    	return writer;
    }
    
    public static void setLevel(int severity) {
    	instance.level = severity;
    } 
    
    public static int getLevel() {
    	return instance.level;
    }
}
