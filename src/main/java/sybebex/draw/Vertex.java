/*
 * Mutable point of a Polyline, holding its coordinates and its owning path.
 */
package sybebex.draw;

class Vertex {
	
	final Polyline owner;
	double x;
	double y;
	
	Vertex(Polyline owner, double x, double y){
		this.owner = owner;
		this.x = x;
		this.y = y;
	}
	
}
