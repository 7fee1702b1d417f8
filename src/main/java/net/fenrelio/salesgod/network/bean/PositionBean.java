package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * A collected company's place; no member of it is read.
 */
public class PositionBean implements Serializable {
}
