/*
 * Holds XML resource IDs; Resources.getXml(id) returns a parser over each compiled file.
 */
package com.dormelor.axjk;

public final class R$xml {
    public static final int backup_rules = 2132082688;
    public static final int data_extraction_rules = 2132082689;
    public static final int network_security_config = 2132082690;
    public static final int provider_paths = 2132082691;
}
