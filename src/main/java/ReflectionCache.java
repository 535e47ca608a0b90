/*
 * Node2 subclass holding parallel arrays of indexes, offsets, flags, byte data, Methods and
 * Fields.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionCache extends Node2 {
	int size;

	int count;

	int[] indexes;

	int[] offsets;

	int[] flags;

	byte[][][] data;

	Method[] methods;

	Field[] fields;

	ReflectionCache() {
	}
}
