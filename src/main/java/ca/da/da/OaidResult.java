package ca.da.da;

/**
 * What an OaidProvider read; oaid stays null when nothing was found.
 */
public class OaidResult {
    public String oaid;
}
