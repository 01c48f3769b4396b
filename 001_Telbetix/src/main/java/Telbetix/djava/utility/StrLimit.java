/*
 * Start index and character count of one fixed-width column span.
 */
package Telbetix.djava.utility;

class StrLimit {
	int start;
	int length;
	
	StrLimit(int start, int length) {
		this.start = start;
		this.length = length;
	}
	
	StrLimit(int start) {
		this(start, 1);
	}
}
