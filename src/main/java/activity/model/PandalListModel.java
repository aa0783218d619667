/*
 * A Serializable type with no fields, so its instances carry no data.
 */
package activity.model;

import java.io.Serializable;

public class PandalListModel implements Serializable
{
}
