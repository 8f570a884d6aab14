/*
 * Payload of an Action's data field, holding optional list, board and card objects, with the list
 * mapped as a Checklist.
 */
package datacollection;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Items {
	public Items(){
		
	}
	@JsonProperty("list")
	public Checklist list;
	@JsonProperty("board")
	public Board board;
	@JsonProperty("card")
	public Card card;

}
