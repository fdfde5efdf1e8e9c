/*
 * Pairs raw file bytes with the file name they are stored under.
 */
package com.cytadex.oopt_lo.data;

public class DataFile {
    public byte[] data;
    public String name;
}
