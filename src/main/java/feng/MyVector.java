/*
 * A Vector with bulk helpers that return this, so calls can be chained.
 */
package feng;

import java.util.Vector;

public class MyVector extends Vector
{
	//SELF	从此数组中删除给定数组的元素
	public MyVector removeElements(MyVector vector)
	{
		// Each argument element removes only its first equal match, so a duplicate removes one
		// more.
		for (int i=0; i<vector.size(); i++) {
			removeElement(vector.elementAt(i));
		}
		return this;
	}

	//SELF	克隆此数组
	public MyVector copy()
	{
		// The copy is shallow: both vectors share the same element objects.
		MyVector vector= new MyVector();
		for (int i=0; i<size(); i++) {
			vector.addElement(elementAt(i));
		}
		return vector;
	}

	public MyVector append(MyVector vector)
	{
		for (int i=0; i<vector.size(); i++) {
			addElement(vector.elementAt(i));
		}
		return this;
	}
}
