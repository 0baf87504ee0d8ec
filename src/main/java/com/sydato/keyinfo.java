/*
 * Holds two fixed identifier strings, set at construction with no setter, and returns each through
 * its own getter.
 */
package com.sydato;

public class keyinfo {
    private String kidBanner    =    new String("ca-app-pub-0000000000000000/0000000000");
    private String kidCp	=    new String("ca-app-pub-0000000000000000/1111111111");
	
    public String getkidBanner()
    {
	return kidBanner;
    }
    public String getkidCp()
    {
    	return kidCp;
    }
}
