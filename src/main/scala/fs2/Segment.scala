package fs2

import scala.annotation.tailrec
import scala.reflect.ClassTag

/**
 * A lazy sequence of chunks of elements `O` that ends with a result `R`. Nothing is computed until
 * the segment is forced, and forcing pulls one chunk at a time, only as far as it needs to.
 */
abstract class Segment[+O, +R] { self =>

  /** The next chunk, which may be empty, and the segment that follows it; or the result. */
  private[fs2] def step: Either[R, (Chunk[O], Segment[O, R])]

  /** Like `step`, but passes over empty chunks. */
  @tailrec private[fs2] final def pull: Either[R, (Chunk[O], Segment[O, R])] = step match {
    case Right((c, rest)) if c.values.isEmpty => rest.pull
    case other => other
  }

  /** A segment that steps by `next` and shows as `(this).name(args)`. */
  private def op[O2, R2](name: String, args: Any*)(next: => Either[R2, (Chunk[O2], Segment[O2, R2])]): Segment[O2, R2] =
    new Segment[O2, R2] {
      private[fs2] def step = next
      override def toString = s"($self).$name" + (if (args.isEmpty) "" else args.map(Segment.show).mkString("(", ", ", ")"))
    }

  /** Maps each chunk with `fc` and the result with `fr`. */
  private def lift[O2, R2](name: String, args: Any*)(fc: Chunk[O] => Chunk[O2])(fr: R => R2): Segment[O2, R2] =
    op(name, args: _*)(step.left.map(fr).map { case (c, rest) => (fc(c), rest.lift(name, args: _*)(fc)(fr)) })

  /** This segment's elements, then those of the segment that `g` makes of its result. */
  private def andThen[O2 >: O, R2](name: String, args: Any*)(g: R => Segment[O2, R2]): Segment[O2, R2] =
    op(name, args: _*)(step match {
      case Left(r) => g(r).step
      case Right((c, Segment.Done(r))) => Right((c, g(r)))
      case Right((c, rest)) => Right((c, rest.andThen[O2, R2](name, args: _*)(g)))
    })

  def ++[O2 >: O, R2](s2: Segment[O2, R2]): Segment[O2, R2] = andThen[O2, R2]("++", s2)(_ => s2)

  def cons[O2 >: O](o: O2): Segment[O2, R] = Chunk(o) ++ this

  def prepend[O2 >: O](c: Segment[O2, Any]): Segment[O2, R] = c ++ this

  def asResult[R2](r2: R2): Segment[O, R2] = lift("asResult", r2)(identity)(_ => r2)

  def mapResult[R2](f: R => R2): Segment[O, R2] = lift("mapResult", f)(identity)(f)

  def voidResult: Segment[O, Unit] = mapResult(_ => ())

  def drain: Segment[Nothing, R] = lift("drain")(_ => Chunk.empty)(identity)

  def map[O2](f: O => O2): Segment[O2, R] = lift("map", f)(c => Chunk.seq(c.values.map(f)))(identity)

  def void: Segment[Unit, R] = map(_ => ())

  def filter(p: O => Boolean): Segment[O, R] = lift("filter", p)(c => Chunk.seq(c.values.filter(p)))(identity)

  def collect[O2](pf: PartialFunction[O, O2]): Segment[O2, R] =
    lift("collect", pf)(c => Chunk.seq(c.values.collect(pf)))(identity)

  def mapConcat[O2](f: O => Chunk[O2]): Segment[O2, R] =
    lift("mapConcat", f)(c => Chunk.seq(c.values.flatMap(f(_).values)))(identity)

  def flattenChunks[O2](implicit ev: O <:< Chunk[O2]): Segment[O2, R] = mapConcat(ev)

  def mapAccumulate[S, O2](init: S)(f: (S, O) => (S, O2)): Segment[O2, (R, S)] =
    op("mapAccumulate", init, f)(step match {
      case Left(r) => Left((r, init))
      case Right((c, rest)) =>
        var s = init
        val out = c.values.map { o => val (s2, o2) = f(s, o); s = s2; o2 }
        Right((Chunk.seq(out), rest.mapAccumulate(s)(f)))
    })

  /** Emits the elements of `f(s, o)` for each element `o`; the result of each is the next state. */
  def flatMapAccumulate[S, O2](init: S)(f: (S, O) => Segment[O2, S]): Segment[O2, (R, S)] =
    op("flatMapAccumulate", init, f)(step match {
      case Left(r) => Left((r, init))
      case Right((c, rest)) if c.values.isEmpty => Right((Chunk.empty, rest.flatMapAccumulate(init)(f)))
      case Right((c, rest)) =>
        val more = Segment.tail(Chunk.seq(c.values.tail), rest)
        val next = (s: S) => more.flatMapAccumulate(s)(f)
        Right((Chunk.empty, f(init, c.values.head).andThen("flatMapResult", next)(next)))
    })

  def flatMap[O2, R2](f: O => Segment[O2, R2]): Segment[O2, R] =
    flatMapAccumulate(())((_, o) => f(o).voidResult).mapResult(_._1)

  def flatten[O2, R2](implicit ev: O <:< Segment[O2, R2]): Segment[O2, R] = flatMap(ev)

  def scan[B](z: B)(f: (B, O) => B): Segment[B, (R, B)] =
    mapAccumulate(z) { (b, o) => val b2 = f(b, o); (b2, b2) }.cons(z)

  def fold[B](z: B)(f: (B, O) => B): Segment[Nothing, (R, B)] = mapAccumulate(z)((b, o) => (f(b, o), ())).drain

  def sum[N >: O](implicit N: Numeric[N]): Segment[Nothing, N] = fold(N.zero)(N.plus(_, _)).mapResult(_._2)

  /** Emits all elements but the last, which is the second part of the result. */
  def last: Segment[O, (R, Option[O])] =
    mapAccumulate(Option.empty[O])((held, o) => (Some(o), held)).collect { case Some(o) => o }

  def withSize: Segment[O, (R, Long)] = mapAccumulate(0L)((n, o) => (n + 1, o))

  /**
   * Emits the first `n` elements. The result is `Left` with the source's result and how many
   * elements were still owed when the source ends first, else `Right` with the rest of the source.
   */
  def take(n: Long): Segment[O, Either[(R, Long), Segment[O, R]]] =
    op("take", n)(if (n <= 0) Left(Right(this)) else step match {
      case Left(r) => Left(Left((r, n)))
      case Right((c, rest)) if c.values.size < n => Right((c, rest.take(n - c.values.size)))
      case Right((c, rest)) =>
        val (out, more) = Segment.splitChunk(c, n.toInt, rest)
        Right((out, Segment.Done(Right(more))))
    })

  /**
   * Emits elements while `p` holds. At the first element that fails it, the result is `Right` with
   * the rest starting at that element, or after it when `takeFailure` emits it too; `Left` with the
   * source's result when the source ends first.
   */
  def takeWhile(p: O => Boolean, takeFailure: Boolean = false): Segment[O, Either[R, Segment[O, R]]] =
    op("takeWhile", p, takeFailure)(step match {
      case Left(r) => Left(Left(r))
      case Right((c, rest)) => c.values.indexWhere(!p(_)) match {
        case -1 => Right((c, rest.takeWhile(p, takeFailure)))
        case i =>
          val (out, more) = Segment.splitChunk(c, if (takeFailure) i + 1 else i, rest)
          Right((out, Segment.Done(Right(more))))
      }
    })

  /**
   * Pairs elements in order with `f` until either side runs out. The result is `Left` with this
   * side's result and the unpaired rest of `that`, or `Right` with that side's result and the
   * unpaired rest of this side.
   */
  def zipWith[O2, R2, O3](that: Segment[O2, R2])(f: (O, O2) => O3): Segment[O3, Either[(R, Segment[O2, R2]), (R2, Segment[O, R])]] =
    op("zipWith", that, f)(pull match {
      case Left(r) => Left(Left((r, that)))
      case Right((c1, rest1)) => that.pull match {
        case Left(r2) => Left(Right((r2, Segment.tail(c1, rest1))))
        case Right((c2, rest2)) =>
          val n = c1.values.size min c2.values.size
          val more1 = Segment.tail(Chunk.seq(c1.values.drop(n)), rest1)
          val more2 = Segment.tail(Chunk.seq(c2.values.drop(n)), rest2)
          Right((Chunk.seq(c1.values.zip(c2.values).map(f.tupled)), more1.zipWith(more2)(f)))
      }
    })

  def force: Segment.Force[O, R] = new Segment.Force(this)
}

object Segment {

  def apply[O](os: O*): Segment[O, Unit] = Chunk.seq(os)

  def seq[O](os: Seq[O]): Segment[O, Unit] = Chunk.seq(os)

  def empty[O]: Segment[O, Unit] = Chunk.empty

  /** `n`, `n + 1`, ... without end, one element a chunk. */
  def from(n: Long): Segment[Long, Nothing] = new Segment[Long, Nothing] {
    private[fs2] def step = Right((Chunk(n), from(n + 1)))
    override def toString = s"Segment.from($n)"
  }

  /** No elements, and the result `r`. */
  private[fs2] final case class Done[+R](r: R) extends Segment[Nothing, R] {
    private[fs2] def step = Left(r)
    override def toString = s"(Chunk()).asResult(${show(r)})"
  }

  /** The chunk `c` followed by `rest`; a lone chunk when nothing follows it. */
  private[fs2] def tail[O, R](c: Chunk[O], rest: Segment[O, R]): Segment[O, R] =
    if (c.values.isEmpty) rest else rest match {
      case Done(()) => c.asInstanceOf[Segment[O, R]] // a chunk's own result is ()
      case Done(r) => c.asResult(r)
      case _ => c ++ rest
    }

  /** The first `i` elements of `c`, and the rest of `c` followed by `rest`. */
  private[fs2] def splitChunk[O, R](c: Chunk[O], i: Int, rest: Segment[O, R]): (Chunk[O], Segment[O, R]) = {
    val (before, after) = c.values.splitAt(i)
    (Chunk.seq(before), tail(Chunk.seq(after), rest))
  }

  private def show(a: Any): String = a match {
    case _: Iterable[_] => a.toString
    case _: Function1[_, _] => "<f1>"
    case _: Function2[_, _, _] => "<f2>"
    case _ => String.valueOf(a)
  }

  /** The operations that pull a segment's chunks. */
  final class Force[+O, +R](s: Segment[O, R]) {

    private def foldChunks[B](z: B)(f: (B, Chunk[O]) => B): (B, R) = {
      @tailrec def go(s: Segment[O, R], b: B): (B, R) = s.pull match {
        case Left(r) => (b, r)
        case Right((c, rest)) => go(rest, f(b, c))
      }
      go(s, z)
    }

    def run: R = foldChunks(())((_, _) => ())._2

    def foreachChunk(f: Chunk[O] => Unit): Unit = foldChunks(())((_, c) => f(c))

    def foreach(f: O => Unit): Unit = foreachChunk(_.values.foreach(f))

    def unconsAll: (Catenable[Chunk[O]], R) = foldChunks(Catenable.empty[Chunk[O]])(_ :+ _)

    def toChunks: Catenable[Chunk[O]] = unconsAll._1

    def toVector: Vector[O] = foldChunks(Vector.empty[O])(_ ++ _.values)._1

    def toList: List[O] = toVector.toList

    def toArray[O2 >: O](implicit ct: ClassTag[O2]): Array[O2] = toVector.toArray[O2]

    def toChunk: Chunk[O] = Chunk.seq(toVector)

    def toCatenable: Catenable[O] = Catenable.seq(toVector)

    def unconsChunk: Either[R, (Chunk[O], Segment[O, R])] = s.pull

    def uncons: Either[R, (Chunk[O], Segment[O, R])] = unconsChunk

    def uncons1: Either[R, (O, Segment[O, R])] =
      unconsChunk.map { case (c, rest) => (c.values.head, tail(Chunk.seq(c.values.tail), rest)) }

    /** All chunks but the last, and the last. */
    def unconsChunks: Either[R, (List[Chunk[O]], Chunk[O])] = unconsAll match {
      case (cs, r) => cs.toList match {
        case Nil => Left(r)
        case l => Right((l.init, l.last))
      }
    }

    /**
     * Pulls chunks until `cut` gives the index to cut one at, collecting what comes before the cut
     * when `keep`. The result is `Left` with the source's result when `cut` never gives one.
     */
    private def split(keep: Boolean)(cut: Chunk[O] => Int): Either[(R, Catenable[Chunk[O]]), (Catenable[Chunk[O]], Segment[O, R])] = {
      @tailrec def go(s: Segment[O, R], acc: Catenable[Chunk[O]]): Either[(R, Catenable[Chunk[O]]), (Catenable[Chunk[O]], Segment[O, R])] =
        s.pull match {
          case Left(r) => Left((r, acc))
          case Right((c, rest)) => cut(c) match {
            case -1 => go(rest, if (keep) acc :+ c else acc)
            case i =>
              val (before, more) = splitChunk(c, i, rest)
              Right((if (keep && i > 0) acc :+ before else acc, more))
          }
        }
      go(s, Catenable.empty)
    }

    private def splitAt(n: Long, keep: Boolean): Either[(R, Catenable[Chunk[O]], Long), (Catenable[Chunk[O]], Segment[O, R])] =
      if (n <= 0) Right((Catenable.empty, s))
      else {
        var left = n
        split(keep) { c => if (c.values.size < left) { left -= c.values.size; -1 } else left.toInt }
          .left.map { case (r, acc) => (r, acc, left) }
      }

    def splitAt(n: Long): Either[(R, Catenable[Chunk[O]], Long), (Catenable[Chunk[O]], Segment[O, R])] = splitAt(n, true)

    def drop(n: Long): Either[(R, Long), Segment[O, R]] =
      splitAt(n, false).fold({ case (r, _, left) => Left((r, left)) }, { case (_, rest) => Right(rest) })

    def splitWhile(p: O => Boolean): Either[(R, Catenable[Chunk[O]]), (Catenable[Chunk[O]], Segment[O, R])] =
      split(true)(_.values.indexWhere(!p(_)))

    def dropWhile(p: O => Boolean): Either[R, Segment[O, R]] =
      split(false)(_.values.indexWhere(!p(_))).fold(l => Left(l._1), r => Right(r._2))
  }
}
