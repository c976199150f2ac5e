/*
 * Checks that segments stay lazy, how their cutting operations treat chunk boundaries, and what
 * results their operations hand back. Most cases use s, made of the chunks [1, 2] and [3, 4, 5],
 * so a cut after 2 falls on the boundary and a cut after 3 falls inside the second chunk.
 * Leftovers carried in a result are read by draining the segment and running it.
 */
package fs2

import org.scalatest._

class SegmentSpec extends FunSpec with Matchers {
  /**
   * Forcing drops the segment's result, so a segment with any result type is accepted.
   */
  def list[O](s: Segment[O, Any]): List[O] = s.force.toList
  def lists[O](cs: Catenable[Chunk[O]]): List[List[O]] = cs.toList.map(list)
  val s = Segment(1, 2) ++ Segment(3, 4, 5)

  describe("laziness") {
    it("lets force cut an endless segment") {
      val from = Segment.from(0)
      // Segment.from puts one element in each chunk, so dropping 2 passes the chunks [0] and [1],
      // and the rest starts at 2.
      from.force.drop(2).map(r => list(r.take(1))) shouldBe Right(List(2))
      from.force.dropWhile(_ < 2).map(r => list(r.take(1))) shouldBe Right(List(2))
      from.force.splitAt(2).map(r => lists(r._1)) shouldBe Right(List(List(0), List(1)))
      from.force.splitWhile(_ < 2).map(r => lists(r._1)) shouldBe Right(List(List(0), List(1)))
      from.force.uncons1.map(r => (r._1, list(r._2.take(1)))) shouldBe Right((0, List(1)))
    }
    it("runs a function only when forced, and take and takeWhile pull no further than they need") {
      // Counts calls of the map function. Each forcing of counted runs it again, so takeWhile adds
      // 3 more: for 0, 1, and the failing 2.
      var pulled = 0
      val counted = Segment.from(0).map { i => pulled += 1; i }
      val taken = counted.take(3)
      pulled shouldBe 0
      list(taken) shouldBe List(0, 1, 2)
      pulled shouldBe 3
      list(counted.takeWhile(_ < 2))
      pulled shouldBe 6
    }
  }

  describe("chunk boundaries") {
    it("take, drop and splitAt cut at a boundary and inside a later chunk") {
      list(s.take(2)) shouldBe List(1, 2)
      s.take(2).drain.force.run.map(list) shouldBe Right(List(3, 4, 5))
      list(s.take(3)) shouldBe List(1, 2, 3)
      s.take(3).drain.force.run.map(list) shouldBe Right(List(4, 5))
      s.force.drop(2).map(list) shouldBe Right(List(3, 4, 5))
      s.force.drop(3).map(list) shouldBe Right(List(4, 5))
      s.force.splitAt(2).map(r => (lists(r._1), list(r._2))) shouldBe Right((List(List(1, 2)), List(3, 4, 5)))
      // The second chunk is cut after 3, so the kept chunks are [1, 2] and [3].
      s.force.splitAt(3).map(r => (lists(r._1), list(r._2))) shouldBe Right((List(List(1, 2), List(3)), List(4, 5)))
    }
    it("takeWhile, dropWhile and splitWhile fail in a later chunk") {
      list(s.takeWhile(_ < 4)) shouldBe List(1, 2, 3)
      s.takeWhile(_ < 4).drain.force.run.map(list) shouldBe Right(List(4, 5))
      list(s.takeWhile(_ < 4, takeFailure = true)) shouldBe List(1, 2, 3, 4)
      s.takeWhile(_ < 4, takeFailure = true).drain.force.run.map(list) shouldBe Right(List(5))
      s.force.dropWhile(_ < 4).map(list) shouldBe Right(List(4, 5))
      s.force.splitWhile(_ < 4).map(r => (lists(r._1), list(r._2))) shouldBe Right((List(List(1, 2), List(3)), List(4, 5)))
    }
    it("skips the empty chunks that filter leaves") {
      // The chunk [1, 2] filters to an empty chunk, which pull passes over.
      val f = s.filter(_ > 2)
      f.force.uncons1.map(_._1) shouldBe Right(3)
      f.force.unconsChunk.map(r => list(r._1)) shouldBe Right(List(3, 4, 5))
      lists(f.force.toChunks) shouldBe List(List(3, 4, 5))
    }
  }

  describe("results") {
    it("zipWith hands back the leftovers of the side that did not run out") {
      // The chunks [1, 2] and [10] pair only one element, so 2 is paired with 11. When the left
      // side ends, the right side's leftover starts at 12.
      val left = Segment(1, 2).zipWith(Segment.from(10))(_ + _)
      list(left) shouldBe List(11, 13)
      left.drain.force.run.left.map(r => list(r._2.take(2))) shouldBe Left(List(12, 13))
      val right = s.zipWith(Segment(0, 0, 0))(_ + _)
      list(right) shouldBe List(1, 2, 3)
      right.drain.force.run.map(r => list(r._2)) shouldBe Right(List(4, 5))
    }
    it("last, fold and scan on an empty segment") {
      Segment.empty[Int].last.force.run shouldBe (((), None))
      Segment.empty[Int].fold(7)(_ + _).force.run shouldBe (((), 7))
      // scan emits its start value even when the source is empty.
      list(Segment.empty[Int].scan(7)(_ + _)) shouldBe List(7)
      Segment.empty[Int].scan(7)(_ + _).drain.force.run shouldBe (((), 7))
    }
    it("flatMapAccumulate carries its state across chunks") {
      // The running sum 3 from the first chunk carries into the second, so the final state is 15.
      val sums = s.flatMapAccumulate(0)((acc, o) => Segment(acc + o).asResult(acc + o))
      list(sums) shouldBe List(1, 3, 6, 10, 15)
      sums.drain.force.run shouldBe (((), 15))
    }
  }
}
