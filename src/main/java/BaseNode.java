/**
 * Extends Node2 with one int value; SampleData builds on it.
 */
public abstract class BaseNode extends Node2 {

	int nodeValue;

	BaseNode() {
	}
}
