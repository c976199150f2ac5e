package fs2

/** A segment of one chunk, whose elements are held in memory; its result is (). */
final class Chunk[+O] private (private[fs2] val values: Vector[O]) extends Segment[O, Unit] {

  private[fs2] def step = Right((this, Segment.Done(())))

  override def toString = values.mkString("Chunk(", ", ", ")")
}

object Chunk {

  def apply[O](os: O*): Chunk[O] = seq(os)

  def seq[O](os: Seq[O]): Chunk[O] = new Chunk(os.toVector)

  def empty[O]: Chunk[O] = seq(Nil)
}
