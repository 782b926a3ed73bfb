package unnamed;

public interface ConnectionFactory
{
    /**
     * Returns the stream channel with the given name.
     * 
     * @param url name of the channel
     * @return STREAM channel  
     */
    StreamChannel getConnection(String url);
}
