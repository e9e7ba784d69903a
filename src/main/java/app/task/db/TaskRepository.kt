/*
 * Keeps task records in LitePal's SQLite database and reads them back a page at a time. saveTask
 * and saveCutTask copy fields from a TaskModel or a CutTaskModel into a new CutTask entity. Before
 * that, each deletes every stored CutTask row with the same taskId, so a save replaces earlier
 * copies instead of adding to them. Tags are written as separate Tags rows before their owning
 * CutTask. loadTaskPage reverses the mapping into CutTaskModel objects, newest publishdate first.
 */
package app.task.db

import android.database.sqlite.SQLiteDatabase
import com.tools.caicome.db.model.CutTask
import com.tools.caicome.db.model.Tags
import com.tools.caicome.model.CutTaskModel
import com.tools.caicome.model.TaskModel
import org.litepal.LitePal

object TaskRepository {
    /**
     * Returns the live database from LitePal, so callers can run raw SQL outside these helpers.
     */
    val database: SQLiteDatabase
        get() = LitePal.getDatabase()

    /**
     * Deletes every row of the given model class with no condition; passing CutTask::class.java
     * clears all saved tasks.
     */
    fun deleteAllModels(clazz: Class<*>) {
        LitePal.deleteAll(clazz)
    }

    /**
     * Replaces rather than updates: old rows for this id are deleted first, then a fresh CutTask
     * is inserted.
     */
    fun saveTask(cutTaskBean: TaskModel) {
        // The id is turned into a String to fill the "?" placeholder in the where clause.
        val list = LitePal.where("taskId = ?", cutTaskBean.getId().toString()).find(CutTask::class.java)
        // A null or empty result means nothing is stored for this id, so the delete loop is
        // skipped.
        if (list != null && list.size > 0) {
            for (cutTask in list) {
                LitePal.delete(CutTask::class.java, cutTask.getId())
            }
        }
        // A new entity is used, so save() inserts a new row instead of touching the deleted one.
        val cutTask = CutTask()
        cutTask.taskId = cutTaskBean.getId()
        cutTask.title = cutTaskBean.getTitle()
        cutTask.introduce = cutTaskBean.getIntroduce()
        cutTask.remuneration = cutTaskBean.getRemuneration()
        cutTask.unit = cutTaskBean.getUnit()
        cutTask.merchant_id = cutTaskBean.getMerchant_id()
        cutTask.avatar = cutTaskBean.getAvatar()
        cutTask.is_auth = cutTaskBean.getIs_auth()
        cutTask.nickname = cutTaskBean.getNickname()
        cutTask.details_url = cutTaskBean.getDetails_url()
        cutTask.is_outerlink = cutTaskBean.getIs_outerlink()
        cutTask.contact_list_open = cutTaskBean.getContact_list_open()
        cutTask.outerlink_text = cutTaskBean.getOuterlink_text()
        val tags = cutTaskBean.getTags()
        // Null tags are skipped, which leaves the task with an empty tag list.
        if (tags != null) {
            for (tagsBean in tags) {
                val tag = Tags()
                tag.setName(tagsBean.getName())
                tag.setIcon(tagsBean.getIcon())
                cutTask.getTags().add(tag)
            }
        }
        // The tags are persisted before the CutTask so that cutTask.save() can record its link to
        // already-saved rows.
        LitePal.saveAll(cutTask.getTags())
        // The timestamp comes from save time, not from the model. Saving a task again therefore
        // moves it to the top of loadTaskPage.
        cutTask.publishdate = System.currentTimeMillis()
        cutTask.save()
    }

    /**
     * Follows the same steps as saveTask but reads from CutTaskModel. A field added to CutTask has
     * to be mapped in both methods.
     */
    fun saveCutTask(cutTaskBean: CutTaskModel) {
        val list = LitePal.where("taskId = ?", cutTaskBean.getId().toString()).find(CutTask::class.java)
        if (list != null && list.size > 0) {
            for (cutTask in list) {
                LitePal.delete(CutTask::class.java, cutTask.getId())
            }
        }
        val cutTask = CutTask()
        cutTask.taskId = cutTaskBean.getId()
        cutTask.title = cutTaskBean.getTitle()
        cutTask.introduce = cutTaskBean.getIntroduce()
        cutTask.remuneration = cutTaskBean.getRemuneration()
        cutTask.unit = cutTaskBean.getUnit()
        cutTask.merchant_id = cutTaskBean.getMerchant_id()
        cutTask.avatar = cutTaskBean.getAvatar()
        cutTask.is_auth = cutTaskBean.getIs_auth()
        cutTask.nickname = cutTaskBean.getNickname()
        cutTask.details_url = cutTaskBean.getDetails_url()
        cutTask.is_outerlink = cutTaskBean.getIs_outerlink()
        cutTask.contact_list_open = cutTaskBean.getContact_list_open()
        cutTask.outerlink_text = cutTaskBean.getOuterlink_text()
        val tags = cutTaskBean.getTags()
        if (tags != null) {
            for (tagsBean in tags) {
                val tag = Tags()
                tag.setName(tagsBean.getName())
                tag.setIcon(tagsBean.getIcon())
                cutTask.getTags().add(tag)
            }
        }
        LitePal.saveAll(cutTask.getTags())
        cutTask.publishdate = System.currentTimeMillis()
        cutTask.save()
    }

    /**
     * page is one-based, with ten rows per page. For example, page 1 gives offset 0 (rows 1–10),
     * and page 3 gives offset 20 (rows 21–30).
     */
    fun loadTaskPage(page: Int): MutableList<CutTaskModel> {
        val list = LitePal.order("publishdate desc")
            .limit(10)
            .offset((page - 1) * 10)
            .find(CutTask::class.java, true)
        val arrayList = ArrayList<CutTaskModel>()
        // When no rows match, the method returns an empty list, never null.
        if (list != null && list.size > 0) {
            for (cutTask in list) {
                val cutTaskBean = CutTaskModel()
                cutTaskBean.setId(cutTask.taskId)
                cutTaskBean.setTitle(cutTask.title)
                cutTaskBean.setIntroduce(cutTask.introduce)
                cutTaskBean.setRemuneration(cutTask.remuneration)
                cutTaskBean.setUnit(cutTask.unit)
                cutTaskBean.setMerchant_id(cutTask.merchant_id)
                cutTaskBean.setAvatar(cutTask.avatar)
                cutTaskBean.setIs_auth(cutTask.is_auth)
                cutTaskBean.setNickname(cutTask.nickname)
                cutTaskBean.setDetails_url(cutTask.details_url)
                cutTaskBean.setIs_outerlink(cutTask.is_outerlink)
                cutTaskBean.setContact_list_open(cutTask.contact_list_open)
                cutTaskBean.setOuterlink_text(cutTask.outerlink_text)
                // Every returned model gets a non-null tag list, which is empty when the stored
                // task has no tags.
                val tagsBeanList = ArrayList<CutTaskModel.TagsBean>()
                if (cutTask.getTags() != null) {
                    for (tags in cutTask.getTags()) {
                        val tagsBean = CutTaskModel.TagsBean()
                        tagsBean.setName(tags.getName())
                        tagsBean.setIcon(tags.getIcon())
                        tagsBeanList.add(tagsBean)
                    }
                }
                cutTaskBean.setTags(tagsBeanList)
                arrayList.add(cutTaskBean)
            }
        }
        return arrayList
    }
}
