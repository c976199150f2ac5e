package fs2

/** An immutable sequence that grows at its end; forcing a segment hands its chunks back in one. */
final class Catenable[+A] private (private val values: Vector[A]) {

  def :+[A2 >: A](a: A2): Catenable[A2] = new Catenable(values :+ a)

  def toList: List[A] = values.toList

  override def toString = values.mkString("Catenable(", ", ", ")")
}

object Catenable {

  def empty[A]: Catenable[A] = new Catenable(Vector.empty)

  def seq[A](as: Seq[A]): Catenable[A] = new Catenable(as.toVector)
}
